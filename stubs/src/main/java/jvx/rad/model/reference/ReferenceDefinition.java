/* Stand-in for the data model's ReferenceDefinition: the type that the meta data response carries. */
package jvx.rad.model.reference;

/**
 * A reference between data books.
 */
public class ReferenceDefinition
{
}
