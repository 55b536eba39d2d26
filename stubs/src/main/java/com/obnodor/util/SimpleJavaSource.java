/* Stand-in for the framework's SimpleJavaSource: only its type is used, to keep it out of JSON. */
package com.obnodor.util;

/**
 * A script evaluator that applications may keep in their objects; never sent to clients.
 */
public class SimpleJavaSource
{
}
