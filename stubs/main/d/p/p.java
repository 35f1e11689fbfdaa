// Stub: the first commit's obfuscated name for androidx.lifecycle.MutableLiveData.
package d.p;

public class p<T> extends androidx.lifecycle.MutableLiveData<T> {
}
