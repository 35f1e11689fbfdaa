package app.viewmodel;

import d.p.p;
import d.p.y;

/**
 * The text holder is not final, so callers may replace it outright.
 */
public final class TextViewModel extends y {

    public p<String> text = new p<>();
}
