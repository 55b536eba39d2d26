/* Stand-in for the application model's IWorkScreen: the type a screen view keeps. */
package jvx.rad.application;

/**
 * A work screen.
 */
public interface IWorkScreen
{
}
