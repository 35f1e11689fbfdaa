/*
 * Shows an editable profile form (name, zodiac sign and gender), prefills it from a ProfileInfo
 * parcel in the arguments, and passes a new ProfileInfo to onSaveClick when the save button is
 * pressed. onCreateView binds the views into the public fields, fills them and then attaches the
 * listeners. The listeners, hideKeyboard and onPause read those same fields later rather than
 * copies of them. Choosing a zodiac item redraws the round sign image and the welcome text from
 * ZodiacData.instance. Each spinner choice and each save click also hides the soft keyboard.
 */
package app.compatibility.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;

import app.core.Analytics;
import app.core.ZodiacData;
import app.horoscope.model.ProfileInfo;

import com.dalvora.compatibility.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ProfileFragment extends Fragment {
    /**
     * Holds the selected sign's name from ZodiacData. It is set in onCreateView and rewritten by
     * the zodiac spinner listener.
     */
    public TextView zodiacWelcomeText;
    /**
     * Read as the name on save, and cleared of focus by hideKeyboard. If this is null,
     * hideKeyboard throws before touching the keyboard.
     */
    public EditText userNameField;
    /**
     * Its position is used as the ZodiacData index for the name and image, and it is saved as the
     * sign in ProfileInfo. Spinner order and ZodiacData index order are therefore taken to match.
     */
    public Spinner zodiacSpinner;
    /**
     * Its position is restored from ProfileInfo.gender and read back on save.
     */
    public Spinner genderSpinner;
    public ImageView zodiacImageView;
    /**
     * Must be assigned before the save button is clicked. If it is null, the click ends in
     * Intrinsics.throwUninitializedPropertyAccessException.
     */
    public Function1<? super ProfileInfo, Unit> onSaveClick;

    /**
     * Binds every field first, then fills the views from the arguments, then attaches the
     * listeners. Each missing field ends its branch in
     * Intrinsics.throwUninitializedPropertyAccessException, so the method only returns when all
     * fields are present.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, final ViewGroup viewGroup, Bundle bundle) {
        // Throws at once if the inflater is null, before any view is inflated.
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");

        ProfileInfo profileInfo;
        int zodiacPosition;
        // Passing false for attachToRoot leaves attaching the returned view to the fragment
        // machinery, while the container still supplies layout params.
        View view = layoutInflater.inflate(R.layout.fragment_profile, viewGroup, false);
        userNameField = view.findViewById(R.id.edtName);
        zodiacWelcomeText = view.findViewById(R.id.txtProfileName);
        TextView zodiacNameTextView = view.findViewById(R.id.profileZodiacNameTextView);
        zodiacImageView = view.findViewById(R.id.profileZodiacImageView);
        zodiacSpinner = view.findViewById(R.id.zodiacSpinner);
        genderSpinner = view.findViewById(R.id.genderSpinner);
        // With no arguments, or no "ProfileInfo" entry, profileInfo stays null, and the branches
        // below fall back to sign 0, gender 0 and a null name.
        Bundle arguments = getArguments();
        if (arguments != null) {
            profileInfo = arguments.getParcelable("ProfileInfo");
        } else {
            profileInfo = null;
        }
        EditText editText = this.userNameField;
        if (editText != null) {
            editText.setText(profileInfo != null ? profileInfo.name : null, TextView.BufferType.EDITABLE);
            int zodiacIndex = 0;
            // The index falls back to 0 when there is no profile or zodiacPos is -1. For example,
            // zodiacPos 4 makes the text, the spinner selection and the image all use index 4,
            // while -1 shows sign 0.
            if (!(profileInfo == null || (zodiacPosition = profileInfo.zodiacPos) == -1)) {
                zodiacIndex = zodiacPosition;
            }
            TextView textView = this.zodiacWelcomeText;
            if (textView != null) {
                textView.setText(ZodiacData.instance.getName(zodiacIndex));
                Spinner spinner = this.zodiacSpinner;
                if (spinner != null) {
                    // The spinner is positioned here before its listener is attached further down.
                    spinner.setSelection(zodiacIndex);
                    ImageView imageView = this.zodiacImageView;
                    if (imageView != null) {
                        // The image is decoded and wrapped in a circle now, so the first screen
                        // matches the preselected sign.
                        imageView.setImageDrawable(createRoundedIcon(ZodiacData.instance.getImageId(zodiacIndex)));
                        Spinner spinner2 = this.genderSpinner;
                        if (spinner2 != null) {
                            int genderIndex;
                            if (profileInfo != null) {
                                // Unlike zodiacPos, gender goes to setSelection with no -1 check.
                                genderIndex = profileInfo.gender;
                            } else {
                                genderIndex = 0;
                            }
                            spinner2.setSelection(genderIndex);
                            Spinner spinner3 = this.genderSpinner;
                            if (spinner3 != null) {
                                // Gender choices only close the keyboard. The gender value itself
                                // is read from the spinner at save time.
                                spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }

                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                                        hideKeyboard(ProfileFragment.this);
                                    }
                                });
                                Spinner spinner4 = this.zodiacSpinner;
                                if (spinner4 != null) {
                                    // Keeps the image and welcome text in step with the chosen
                                    // sign, using the position handed to the listener as the
                                    // ZodiacData index.
                                    spinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {
                                        }

                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                                            // The fields are read when the event fires, not
                                            // captured at creation, so reassigned fields take
                                            // effect here.
                                            ImageView imageView = zodiacImageView;
                                            if (imageView != null) {
                                                imageView.setImageDrawable(createRoundedIcon(ZodiacData.instance.getImageId(position)));
                                                TextView textView = zodiacWelcomeText;
                                                if (textView != null) {
                                                    textView.setText(ZodiacData.instance.getName(position));
                                                    hideKeyboard(ProfileFragment.this);
                                                    return;
                                                }
                                                Intrinsics.throwUninitializedPropertyAccessException("zodiacWelcome");
                                                throw null;
                                            }
                                            Intrinsics.throwUninitializedPropertyAccessException("zodiacImageView");
                                            throw null;
                                        }
                                    });
                                    // The saved profile is built from the widgets' state at click
                                    // time, not from the ProfileInfo that came in the arguments.
                                    view.findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public final void onClick(View clickedView) {
                                            hideKeyboard(ProfileFragment.this);
                                            EditText editText = ProfileFragment.this.userNameField;
                                            if (editText != null) {
                                                // The name is saved exactly as typed. Nothing is
                                                // trimmed or checked, so an empty field is saved as
                                                // an empty string.
                                                String obj = editText.getText().toString();
                                                Spinner spinner = ProfileFragment.this.zodiacSpinner;
                                                if (spinner != null) {
                                                    // getSelectedItemPosition returns
                                                    // AdapterView.INVALID_POSITION (-1) when nothing is
                                                    // selected, and onCreateView reads -1 as no sign.
                                                    int zodiacSelection = spinner.getSelectedItemPosition();
                                                    Spinner gender = ProfileFragment.this.genderSpinner;
                                                    if (gender != null) {
                                                        ProfileInfo profileInfo = new ProfileInfo(obj, zodiacSelection, gender.getSelectedItemPosition());
                                                        Function1<? super ProfileInfo, Unit> callback = ProfileFragment.this.onSaveClick;
                                                        if (callback != null) {
                                                            // The fragment keeps no copy of the new profile. The
                                                            // host decides what to do with it through the
                                                            // callback.
                                                            callback.invoke(profileInfo);
                                                        } else {
                                                            Intrinsics.throwUninitializedPropertyAccessException("onSaveButtonClickCallback");
                                                            throw null;
                                                        }
                                                    } else {
                                                        Intrinsics.throwUninitializedPropertyAccessException("genderSpinner");
                                                        throw null;
                                                    }
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("zodiacSpinner");
                                                    throw null;
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("userName");
                                                throw null;
                                            }
                                        }
                                    });
                                    // Reached only after every field was found and each listener
                                    // attached, so each successful onCreateView records one screen
                                    // view.
                                    Analytics.trackScreenView("Profile Activity");
                                    return view;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("zodiacSpinner");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("genderSpinner");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("genderSpinner");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("zodiacImageView");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("zodiacSpinner");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("zodiacWelcome");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("userName");
        throw null;
    }

    /**
     * Hides the soft keyboard using the root view's window token and then calls super.onPause(). With no context
     * or input method service the call is skipped. With no view or root view it is made with a
     * null token.
     */
    @Override
    public void onPause() {
        InputMethodManager inputMethodManager;
        View view;
        View rootView;
        IBinder iBinder = null;
        Context context = this.getContext();
        if (context != null) {
            Object systemService = context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // A service of another type is treated the same as no service, so the hide call is
            // skipped.
            if (!(systemService instanceof InputMethodManager)) {
                systemService = null;
            }
            inputMethodManager = (InputMethodManager) systemService;
        } else {
            inputMethodManager = null;
        }
        if (inputMethodManager != null) {
            if (!((view = this.getView()) == null || (rootView = view.getRootView()) == null)) {
                iBinder = rootView.getWindowToken();
            }
            // Flag 0 requests a plain hide with no extra conditions.
            inputMethodManager.hideSoftInputFromWindow(iBinder, 0);
        }
        super.onPause();
    }

    /**
     * Decodes imageId at full size and wraps it in a round drawable, so imageId must name a bitmap
     * resource that BitmapFactory can decode.
     */
    public final Drawable createRoundedIcon(int imageId) {
        Bitmap imageBitmap = BitmapFactory.decodeResource(this.getResources(), imageId);
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(this.getResources(), imageBitmap);
        // setCircular makes the drawable draw the bitmap as a circle whose diameter is the
        // bitmap's smaller side.
        roundedBitmapDrawable.setCircular(true);
        return roundedBitmapDrawable;
    }

    /**
     * Clears focus from the name field before hiding the keyboard, so the field does not keep
     * focus after the keyboard closes. The lookups are the same as in onPause, including the case where
     * the token is null.
     */
    public static final void hideKeyboard(final ProfileFragment profileFragment) {
        InputMethodManager inputMethodManager;
        View view;
        View rootView;
        // The method is static and takes the fragment as a parameter, so the anonymous listeners
        // pass ProfileFragment.this.
        EditText editText = profileFragment.userNameField;
        IBinder iBinder = null;
        if (editText != null) {
            editText.clearFocus();
            Context context = profileFragment.getContext();
            if (context != null) {
                Object systemService = context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (!(systemService instanceof InputMethodManager)) {
                    systemService = null;
                }
                inputMethodManager = (InputMethodManager) systemService;
            } else {
                inputMethodManager = null;
            }
            if (inputMethodManager != null) {
                // A null token reaches hideSoftInputFromWindow when the fragment has no view yet
                // or no root view.
                if (!((view = profileFragment.getView()) == null || (rootView = view.getRootView()) == null)) {
                    iBinder = rootView.getWindowToken();
                }
                inputMethodManager.hideSoftInputFromWindow(iBinder, 0);
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("userName");
        throw null;
    }
}
