// Stand-in for RxGalleryFinal: receives the path of a cropped single pick.
package cn.finalteam.rxgalleryfinal.ui.base;

public interface IRadioImageCheckedListener {
    void cropAfter(Object t);
    boolean isActivityFinish();
}
