/* Stand-in for the framework's IConnectable: an application with a connection to its server. */
package jvx.rad.application;

import jvx.rad.remote.AbstractConnection;

public interface IConnectable
{
	public AbstractConnection getConnection();
}
