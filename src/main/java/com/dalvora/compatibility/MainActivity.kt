package com.dalvora.compatibility

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.format.DateFormat
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import app.compatibility.fragments.NotificationSettingsFragment
import app.compatibility.fragments.ProfileFragment
import app.compatibility.fragments.ZodiacDetailsFragment
import app.compatibility.fragments.ZodiacGridFragment
import app.compatibility.fragments.CompatibilityFragment
import app.horoscope.model.HoursMinutes
import app.horoscope.model.ProfileInfo
import app.horoscope.model.ZodiacInfo
import app.core.AdRequestListener
import app.core.AlarmScheduler
import app.core.AdState
import app.core.Analytics
import app.core.NetworkService
import app.core.PremiumBillingListener
import app.core.ProcessKiller
import app.core.PurchaseUpdateListener
import app.core.ShareHelper
import app.core.SpeechManager
import app.core.StartupCoroutine
import app.core.UserProfile
import app.core.ZodiacData
import app.core.ZodiacSelectAction
import app.billing.BillingManager
import app.billing.SkuTypeMap

import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.google.android.material.navigation.NavigationView

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    private lateinit var adView: AdView
    @JvmField var homeShown = true
    private lateinit var interstitial: InterstitialAd

    private lateinit var profileInfo: ProfileInfo

    private lateinit var navigationNameTextView: TextView
    private lateinit var navigationZodiacImageButton: ImageButton

    private lateinit var textToSpeechService: SpeechManager

    private lateinit var networkService: NetworkService

    private lateinit var billingManager: BillingManager
    private lateinit var billingUpdatesListener: PurchaseUpdateListener
    private lateinit var purchaseStore: PremiumBillingListener

    private lateinit var fileManager: UserProfile

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        // patch the security provider if google play services are available
        try {
            // A missing or repairable Play Services install is only logged, and startup carries on
            // with the existing provider.
            ProviderInstaller.installIfNeeded(this)
        } catch (e: GooglePlayServicesRepairableException) {
            Log.e("SecurityException", "Google Play Services not available.")
        } catch (e: GooglePlayServicesNotAvailableException) {
            Log.e("SecurityException", "Google Play Services not available.")
        }

        // get the network service cached instance
        if (NetworkService.instance == null)
            // One NetworkService is shared across activity instances and created on first use, so
            // a download started earlier is not repeated.
            NetworkService.instance = NetworkService(this)
        networkService = NetworkService.instance!!

        // Runs on the IO dispatcher so startup work does not block the main thread while the
        // layout is built.
        // The cookie comes first, so it is in when onResume sees the horoscopes loaded and saves both.
        CoroutineScope(Dispatchers.IO).launch {
            networkService.fetchCookie()
            StartupCoroutine(this@MainActivity, null).invokeSuspend(Unit)
        }

        // get the text to speech service cached instance
        if (SpeechManager.instance == null)
            SpeechManager.instance = SpeechManager(this)
        textToSpeechService = SpeechManager.instance!!

        // create the google analytics tracker
        val tracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0")
        Analytics.tracker = tracker

        ShareHelper.shareSuffixText = resources.getString(R.string.share_text)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        ZodiacData.zodiacNames = ArrayList(resources.getStringArray(R.array.zodiacs).toList())

        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        val navigationView = findViewById<NavigationView>(R.id.nav_view)

        val toggle = ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawerLayout.addDrawerListener(toggle)

        // make the hamburger icon match the current drawer state
        toggle.syncState()

        // get the header view
        val headerView = navigationView.getHeaderView(0)

        navigationNameTextView = headerView.findViewById<TextView>(R.id.navigationNameTextView)
        navigationZodiacImageButton = headerView.findViewById<ImageButton>(R.id.navigationImageButton)

        fileManager = UserProfile(this, false)

        // set up ads only if premium is not purchased
        adView = findViewById(R.id.adView)
        // AdState.adView is stored only for non-premium users. Premium users never have the ad SDK
        // initialized here.
        if (fileManager.preferences.getBoolean("premium", false)) {
            adView.visibility = View.GONE
        } else {
            AdState.adView = adView
            MobileAds.initialize(this, AdRequestListener(this))
        }

        // fire the services
        billingUpdatesListener = PurchaseUpdateListener(this)
        purchaseStore = PremiumBillingListener(fileManager)
        billingManager = BillingManager(this, billingUpdatesListener, purchaseStore)

        // get the user and update the navigation header
        profileInfo = fileManager.userInfo
        updateNavigationHeader()

        // load premium status here because it is used multiple times
        AdState.premiumPurchased = fileManager.preferences.getBoolean("premium", false)

        // remove the ads upon premium purchase
        if (AdState.premiumPurchased) {
            AdState.adView?.destroy()
            AdState.adView?.visibility = View.GONE
            AdState.interstitial = null
        }

        navigationView.setNavigationItemSelectedListener(this)

        // make sure icons have the original color
        navigationView.setItemIconTintList(null)
        Analytics.trackScreenView("Home Activity")

        // load the fragment
        val fragment = ZodiacGridFragment()
        // if the intent has extra data pass the selected zodiac position on
        if (intent.hasExtra("ZodiacPos")) {
            val args = Bundle()
            // hasExtra already confirmed the key exists. The -1 fallback applies only if the extra
            // is not an int.
            args.putInt("ZodiacPos", intent.getIntExtra("ZodiacPos", -1))
            fragment.arguments = args
        }
        fragment.setOnClickCallback(this::showZodiacDetails)
        supportFragmentManager
            .beginTransaction()
            .add(R.id.fragmentContainer, fragment)
            .commit()

        // if it's the first app launch set up a default notification time
        if (fileManager.preferences.getBoolean("first_launch", true)) {
            // The flag is cleared before the alarm is set up, so the 9:00 default is saved and
            // scheduled only on the very first launch.
            fileManager.preferences.edit().putBoolean("first_launch", false).apply()
            val defaultHours = 9
            val defaultMinutes = 0
            val defaultTime = HoursMinutes(
                defaultHours, defaultMinutes,
                DateFormat.is24HourFormat(this))
            fileManager.saveNotificationTime(defaultTime)
            AlarmScheduler.setAlarm(this, defaultHours, defaultMinutes)
        }
    }

    override fun onNavigationItemSelected(menuItem : MenuItem): Boolean {
        var fragment: Fragment? = null
        when (menuItem.itemId) {
            R.id.nav_horoscope -> {
                // show the fragment with the main horoscope screen
                fragment = ZodiacGridFragment()
                fragment.setOnClickCallback(this::showZodiacDetails)
                // homeShown tells onBackPressed whether back should return to the grid or close
                // the app.
                homeShown = true
            }
            R.id.nav_compatibility -> {
                // show the entry screen for the compatibility view
                fragment = CompatibilityFragment()
                homeShown = false
            }
            R.id.nav_notifications -> {
                // show the screen where users can set notification times
                fragment = NotificationSettingsFragment()
                homeShown = false
            }
            // The cookie dialog is launched on the Main dispatcher because it touches the UI. It
            // does not replace the current fragment.
            R.id.nav_cookie -> lifecycleScope.launch(Dispatchers.Main) { cookieDialogCoroutine(this@MainActivity) }
            R.id.nav_profile -> {
                fragment = ProfileFragment()
                val args = Bundle()
                args.putParcelable("ProfileInfo", profileInfo)
                fragment.arguments = args
                fragment.onSaveClick = this::onProfileSaveButtonClick
                homeShown = false
            }
            R.id.nav_rate -> {
                try {
                    startActivity(Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$packageName")
                    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                } catch(e: ActivityNotFoundException) {
                    // google play is not installed
                    // direct user to the page via browser
                    startActivity(Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
                    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            }
            R.id.nav_share -> ShareHelper.share(this, "")
            R.id.nav_unlock -> {
                // if the user bought premium before see the message
                if (AdState.premiumPurchased) {
                    Toast.makeText(this, R.string.already_purchased, Toast.LENGTH_LONG).show()
                } else {
                    // launch an in app purchase for the premium upgrade
                    billingManager.initiatePurchaseFlow(
                            this,
                            "noads",
                            SkuTypeMap.skuTypeMap["noads"]!!
                    )
                }
            }
            else -> {}
        }
        
        // display the opened fragment
        if (fragment != null) {
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.fragmentContainer, fragment)
                    .commit()
        }

        // close the drawer
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)

        // Returning true marks the menu item as handled and selected, even for actions that open
        // no fragment.
        return true
    }

    private fun onProfileSaveButtonClick(profileInfo: ProfileInfo) {
        // go back to the home fragment
        onBackPressed()

        // apply the user's changes
        this.profileInfo = profileInfo

        // let the user know the info has been changed
        AlertDialog.Builder(this)
                .setMessage(R.string.profile_updated)
                .setPositiveButton("OK", null)
                .create()
                .show()

        // save user in the shared preferences
        fileManager.preferences.edit()
                .putString("name", this.profileInfo.name)
                .putInt("zodiac_pos", this.profileInfo.zodiacPos)
                .putInt("gender", this.profileInfo.gender)
                .apply()

        // update the navigation drawer header
        updateNavigationHeader()
    }

    /**
     * Back handling runs in order: close an open drawer first, then return from any other screen
     * to the grid, and close the app only from the grid itself.
     */
    override fun onBackPressed() {
        // get drawer from this instance
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)

        // close the drawer if it is open
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else if (!homeShown) {
            // go back to the home fragment
            val fragment = ZodiacGridFragment()
            fragment.setOnClickCallback(this::showZodiacDetails)
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .commit()

            homeShown = true
        }
        else { ProcessKiller.instance.invoke() }
    }

    override fun onResume() {
        super.onResume()
        // wait for the data if it wasn't downloaded yet

        // get the network service cached instance
        if (NetworkService.instance == null)
            NetworkService.instance = NetworkService(this)
        val networkService = NetworkService.instance!!

        // show loading screen while downloading data
        val progressBar = AlertDialog.Builder(this)
                .setView(R.layout.progress_bar)
                .create()

        // prevent the dialog from being cancelled
        progressBar.setCanceledOnTouchOutside(false)
        progressBar.show()

        // The dialog is shown before this check, so when data is already loaded it only flashes
        // and is dismissed at once.
        if (networkService.dataLoaded) {
            progressBar.dismiss()
            return
        }

        lifecycleScope.launch(Dispatchers.IO) {
            // poll until the data is loaded or the time runs out
            val result = withTimeoutOrNull(7500L) {
                while (!networkService.dataLoaded) {
                    delay(100L)
                }
                1
            }
            if (result != null) {
                // Once the data is in, the connection is no longer needed. The short timeout keeps
                // the disconnect from holding up this coroutine.
                networkService.setTimeout(10L)
                networkService.disconnect()

                // store the downloaded horoscopes
                val zodiacs = if (networkService.dataLoaded) networkService.horoscopes else null
                fileManager.zodiacs = zodiacs
                if (zodiacs != null) {
                    // The position in the downloaded list decides the preference key, so the list
                    // order must match the zodiac order of ZodiacData.getName.
                    var position = 0
                    for (zodiac in zodiacs) {
                        val key = ZodiacData.instance.getName(position)
                        fileManager.preferences.edit()
                                .putString(key + "_name", zodiac.signName)
                                .putString(key + "_date", zodiac.zodiacDate)
                                .putInt(key + "_love", zodiac.love)
                                .putInt(key + "_sex", zodiac.career)
                                .putInt(key + "_health", zodiac.health)
                                .putString(key + "_horoscope", zodiac.horoscope)
                                .putString(key + "_lastUpdate", zodiac.lastUpdate)
                                .apply()
                        position++
                    }
                }

                // store the cookie
                val cookie = if (!networkService.cookieFetched) "" else networkService.cookie
                fileManager.cookie = cookie
                fileManager.preferences.edit().putString("cookie", cookie).apply()

                withContext(Dispatchers.Main) {
                    progressBar.dismiss()
                }
            } else {
                withContext(Dispatchers.Main) {
                    // the download timed out while the loading screen was shown
                    if (progressBar.isShowing) {
                        if (fileManager.zodiacs == null) {
                            fileManager.loadZodiacs()
                        }
                        val noSavedData = fileManager.zodiacs.isNullOrEmpty()
                        // With no saved horoscopes there is nothing to show, so OK closes the app.
                        // When saved data exists, OK just dismisses the dialog and the old data
                        // stays usable.
                        val onConfirm: (() -> Unit)? = if (noSavedData) { { ProcessKiller.instance.invoke() } } else null
                        val errorDialog = AlertDialog.Builder(this@MainActivity)
                                .setTitle(R.string.error_title)
                                .setMessage(R.string.error_network_message)
                                .setPositiveButton("OK") { _, _ -> onConfirm?.invoke() }
                                .create()
                        // Both flags are set so the user can only leave the dialog through OK,
                        // which makes sure the close-app action runs when there is no data.
                        errorDialog.setCancelable(false)
                        errorDialog.setCanceledOnTouchOutside(false)
                        errorDialog.show()
                    }
                    progressBar.dismiss()
                }
            }
        }
    }

    override fun onDestroy() {
        // cleanup all services properly
        textToSpeechService.stop()
        textToSpeechService.shutdown()
        // destroy the instance of text to speech service
        SpeechManager.instance = null

        // Releases the billing connection before the activity goes away.
        billingManager.destroy()

        super.onDestroy()
    }

    fun updateNavigationHeader() {
        navigationNameTextView.text = profileInfo.name

        // A zodiacPos of -1 means no sign has been chosen yet, so the generic profile icon is
        // used.
        val zodiacImageId = if (profileInfo.zodiacPos == -1) {R.drawable.ic_profile_default} else {
            ZodiacData.zodiacSmallImageIds[profileInfo.zodiacPos]
        }

        val zodiacImage = BitmapFactory.decodeResource(resources, zodiacImageId)
        val circularDrawable = RoundedBitmapDrawableFactory.create(resources, zodiacImage)
        circularDrawable.isCircular = true

        // set the drawable as initial profile image
        navigationZodiacImageButton.setImageDrawable(circularDrawable)
    }

    // shows the fortune cookie, fetched while the loading screen shows, else the saved one
    private suspend fun cookieDialogCoroutine(activity: MainActivity) {
        val progressBar = AlertDialog.Builder(activity)
                .setView(R.layout.progress_bar)
                .create()
        progressBar.setCanceledOnTouchOutside(false)
        progressBar.show()
        if (!networkService.cookieFetched) {
            withContext(Dispatchers.IO) { networkService.fetchCookie() }
        }
        progressBar.dismiss()

        val cookie = if (networkService.cookieFetched) networkService.cookie else fileManager.cookie
        val builder = AlertDialog.Builder(activity)
        if (cookie.isEmpty()) {
            builder.setTitle(R.string.error_title).setMessage(R.string.error_network_message)
        } else {
            builder.setMessage(cookie)
        }
        builder.setPositiveButton("OK", null).create().show()
    }

    // called by the zodiac tiles of the zodiac grid fragment, shows the ZodiacDetailsFragment
    private fun showZodiacDetails(zodiacPos: Int) {
        val fragment = ZodiacDetailsFragment()

        if (NetworkService.instance == null) {
            NetworkService.instance = NetworkService(this)
        }
        val networkService = NetworkService.instance!!

        // Lookup order: fresh network data first, then the saved copy, and only then wait for the
        // download. getOrNull turns a position outside the list into null instead of an exception.
        var zodiac = if (networkService.dataLoaded) {
            networkService.horoscopes.getOrNull(zodiacPos)
        } else {
            null
        }

        // Shared by the immediate, saved-data and delayed paths. It reads zodiac when invoked, not
        // when created, so it sees whatever value was assigned last.
        val onPostExecute = {
            ZodiacSelectAction(this, Ref.ObjectRef<ZodiacInfo>().apply { element = zodiac }, zodiacPos, fragment).invoke()
        }
        // show the loaded data immediately
        if (zodiac != null) {
            onPostExecute.invoke()
            return
        }

        if (fileManager.zodiacs == null) {
            fileManager.loadZodiacs()
        }
        // get zodiac from the files when data is not available in the network service
        zodiac = fileManager.zodiacs?.getOrNull(zodiacPos)
        if (zodiac == null) {
            // run the on post execute callback when data is downloaded
            val alertDialog = AlertDialog.Builder(this)
                    .setView(R.layout.progress_bar)
                    .create()

            // prevent cancelling the dialog
            alertDialog.setCanceledOnTouchOutside(false)
            alertDialog.show()

            lifecycleScope.launch(Dispatchers.IO) {
                // Same 7500 ms wait as in onResume. If it times out, the dialog closes and no
                // details screen opens, because onPostExecute runs only for a non-null zodiac.
                withTimeoutOrNull(7500L) {
                    while (!networkService.dataLoaded) {
                        delay(100L)
                    }
                }
                withContext(Dispatchers.Main) {
                    alertDialog.dismiss()
                    zodiac = if (networkService.dataLoaded) networkService.horoscopes.getOrNull(zodiacPos) else null
                    if (zodiac != null) {
                        onPostExecute.invoke()
                    }
                }
            }
        }
        // otherwise show a toast message and the saved data
        else {
            // Saved data can be out of date, so the user is told this before it is shown.
            val delayedUpdateMessage = getString(R.string.too_long_loading_msg)
            val oldDataMessage = getString(R.string.old_data_msg)
            Toast.makeText(
                    this,
                    delayedUpdateMessage + oldDataMessage,
                    Toast.LENGTH_LONG
            ).show()
            onPostExecute.invoke()
        }
    }

    companion object {
        const val initialResult = 0

        @JvmStatic
        fun getNetworkService(activity: MainActivity) = activity.networkService
    }
}
