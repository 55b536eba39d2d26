/* Stand-in for the framework's IDataSource: the source that data books are registered with. */
package jvx.rad.model;

/**
 * A source of data books.
 */
public interface IDataSource
{
	public void addDataBook(IDataBook pDataBook);

	public void removeDataBook(IDataBook pDataBook);

	public IDataBook[] getDataBooks();
}
