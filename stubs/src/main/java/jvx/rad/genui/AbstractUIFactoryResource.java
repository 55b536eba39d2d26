/* Stand-in for the framework's AbstractUIFactoryResource: a UI model object whose resource the factory makes. */
package jvx.rad.genui;

public abstract class AbstractUIFactoryResource<R>
{
	public abstract R getUIResource();
}
