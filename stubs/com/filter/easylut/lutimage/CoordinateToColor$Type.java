// Stand-in for EasyLUT's colour-to-coordinate mapping (EasyLUT is not served): RGB_TO_XYZ reads
// red along x, green along y and blue as the tile index of the LUT image.
package com.filter.easylut.lutimage;

public enum CoordinateToColor$Type {
    RGB_TO_XYZ
}
