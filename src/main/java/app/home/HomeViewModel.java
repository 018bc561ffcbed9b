/*
 * Two LiveData values shared by the banner pages and the home screen; both setters use setValue,
 * so they must be called on the main thread.
 */
package app.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Carries what the banner pages ask of the home screen: a menu code to open and whether the
 * banners may slide.
 */
public class HomeViewModel extends ViewModel {

    private final MutableLiveData<String> menuCode = new MutableLiveData<>();
    private final MutableLiveData<Boolean> autoSlide = new MutableLiveData<>();

    public LiveData<String> getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String code) {
        // setValue notifies observers even when the code equals the current one, so tapping the
        // same banner twice reaches the screen twice.
        menuCode.setValue(code);
    }

    public LiveData<Boolean> getAutoSlide() {
        return autoSlide;
    }

    public void setAutoSlide(boolean enabled) {
        autoSlide.setValue(enabled);
    }
}
