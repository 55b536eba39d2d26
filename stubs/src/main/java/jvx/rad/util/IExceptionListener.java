/* Stand-in for the framework's IExceptionListener: receives the errors that ExceptionHandler raises. */
package jvx.rad.util;

public interface IExceptionListener
{
	public void handleException(Throwable pThrowable);
}
