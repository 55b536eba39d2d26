/* Stand-in for the framework's IDataSourceHandler: a screen or content with its own data source. */
package jvx.rad.application;

import jvx.rad.model.IDataSource;

public interface IDataSourceHandler
{
	public IDataSource getDataSource();
}
