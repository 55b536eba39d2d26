/* Stand-in for the framework's AbstractListenerProxy: a listener that calls a method of another object, its handler. */
package jvx.rad.util.event.proxy.impl;

public abstract class AbstractListenerProxy
{
	public abstract Object getHandler();
}
