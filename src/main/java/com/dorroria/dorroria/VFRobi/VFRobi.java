/*
 * Lazily created singleton that hands out a fresh AnimateMedalRobi or AnimateViewRobi on each
 * call, so a listener set on one never reaches another.
 */
package com.dorroria.dorroria.VFRobi;

public class VFRobi
{
    private static VFRobi instance = null;

    private VFRobi() {}

    public static VFRobi getInstance()
    {
        if (instance == null) {
            instance = new VFRobi();
        }
        return instance;
    }

    public AnimateMedalRobi getAnimateMedalRobo()
    {
        return new AnimateMedalRobi();
    }

    public AnimateViewRobi getAnimateViewRobo()
    {
        return new AnimateViewRobi();
    }


}
