// Stub: the first commit's obfuscated name for androidx.lifecycle.ViewModel.
package d.p;

public abstract class y extends androidx.lifecycle.ViewModel {
}
