// Stand-in for FBReader's FormatPlugin (FBReader core, not available): reads one book format.
package org.geometerplus.fbreader.formats;

public abstract class FormatPlugin {
}
