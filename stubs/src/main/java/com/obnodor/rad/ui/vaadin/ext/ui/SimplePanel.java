/* Stand-in for the framework's SimplePanel: the Vaadin panel that a UIPanel of the Vaadin UI shows. */
package com.obnodor.rad.ui.vaadin.ext.ui;

import com.vaadin.ui.Panel;

public class SimplePanel extends Panel
{
}
