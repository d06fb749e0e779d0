/*
 * Holds car-selection state as public fields that are read and written directly. It is
 * Serializable, so a non-null selectedCabDetails must itself be serializable or writing fails with
 * NotSerializableException.
 */
package soltabex.me.Model;

import java.io.Serializable;

public class HomeCarSetting implements Serializable {

//    is nearby  selection
    public boolean isNearBySearch = false;
    private boolean isNearByCarPlace = false;

    public String selectCarId;
    public String selectCarType;
    public String carimageUrl;
    public int lastCarSelectedPosition;
    public String firstSelectedCarType;
    public int currentCarSelectedPos;

    public boolean isFirstCarTypeSelected = false;

    public CabDetails selectedCabDetails;
}
