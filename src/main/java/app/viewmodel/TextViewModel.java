/*
 * ViewModel exposing one observable, mutable text value, which starts unset.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class TextViewModel extends ViewModel {

    public MutableLiveData<String> text = new MutableLiveData<>();
}
