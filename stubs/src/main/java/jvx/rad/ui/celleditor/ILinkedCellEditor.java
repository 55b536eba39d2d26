/* Stand-in for the framework's ILinkedCellEditor: a cell editor that takes its values from a referenced data book. */
package jvx.rad.ui.celleditor;

import jvx.rad.model.condition.ICondition;
import jvx.rad.model.reference.ReferenceDefinition;
import jvx.rad.model.ui.ICellEditor;

/**
 * A cell editor that links columns to a referenced data book.
 */
public interface ILinkedCellEditor extends ICellEditor
{
	/**
	 * Gets the link from the columns of the row to the columns of the referenced book.
	 * 
	 * @return the reference
	 */
	public ReferenceDefinition getLinkReference();

	/**
	 * Gets the condition that the referenced rows must fulfill too.
	 * 
	 * @return the condition or <code>null</code>
	 */
	public ICondition getAdditionalCondition();

	/**
	 * Gets the columns of the row whose values restrict the search in the referenced book.
	 * 
	 * @return the mapping or <code>null</code>
	 */
	public ReferenceDefinition getSearchColumnMapping();

	/**
	 * Whether only values of the referenced book are accepted.
	 * 
	 * @return <code>true</code> if values are validated
	 */
	public boolean isValidationEnabled();
}
