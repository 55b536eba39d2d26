/* Stand-in for the application model's IContent: the type a content view keeps. */
package jvx.rad.application;

/**
 * A content of an application.
 */
public interface IContent
{
}
