/* Stand-in for the framework's IChangeableDataRow: a stored row with its change state. */
package jvx.rad.model;

/**
 * A row that knows whether it is being inserted, updated or deleted.
 */
public interface IChangeableDataRow extends IDataRow
{
	/**
	 * Whether the row is new and not yet saved.
	 * 
	 * @return <code>true</code> if inserting
	 */
	public boolean isInserting();

	/**
	 * Whether the row has unsaved changes.
	 * 
	 * @return <code>true</code> if updating
	 */
	public boolean isUpdating();

	/**
	 * Whether the row is marked for deletion.
	 * 
	 * @return <code>true</code> if deleting
	 */
	public boolean isDeleting();

	/**
	 * Whether the row is inserting, updating or deleting.
	 * 
	 * @return <code>true</code> if changed
	 */
	public boolean isChanged();
}
