// Stand-in for RxGalleryFinal: holds the listener for cropped single picks.
package cn.finalteam.rxgalleryfinal.ui;

import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

public class RxGalleryListener {
    private static final RxGalleryListener instance = new RxGalleryListener();
    private IRadioImageCheckedListener radioImageCheckedListener;

    public static RxGalleryListener getInstance() { return instance; }

    public void setRadioImageCheckedListener(IRadioImageCheckedListener listener) { radioImageCheckedListener = listener; }

    public IRadioImageCheckedListener getRadioImageCheckedListener() { return radioImageCheckedListener; }
}
