/*
 * Names three alignments, top, centre and bottom, as plain constants.
 */
package com.camera.function.main.glessential;

public enum GLRender$Alignment {
    ALIGNMENT_TOP, ALIGNMENT_CENTRE, ALIGNMENT_BOTTOM
}
