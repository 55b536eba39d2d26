/* Stand-in for the framework's web IPackageSetup: marks the package of the web UI (its listeners count as internal). */
package com.obnodor.rad.ui.web;

public interface IPackageSetup
{
}
