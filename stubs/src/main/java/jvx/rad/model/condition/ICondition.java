/* Stand-in for the framework's ICondition: a condition on the values of a row. */
package jvx.rad.model.condition;

/**
 * A condition.
 */
public interface ICondition
{
}
