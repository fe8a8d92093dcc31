/*
 * Settings screen with two tabs, droid settings and account, shown in a ViewPager kept in step
 * with action bar tabs in both directions. The droid tab loads and saves the player name and the
 * sound and music switches in preferences. The account tab creates or logs into a row of the bots
 * table and stores the account, password and a sync flag in preferences. scheduleSync is the
 * static entry other code calls to post a SyncRunnable built from those stored values. onCreate
 * must run first: it sets the static appContext that page titles and fragments read, and it
 * records networkAvailable, which gates every account request.
 */
package com.talbeto.medibot;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.mobileservices.MobileServiceQuery;
import com.microsoft.windowsazure.mobileservices.MobileServiceTable;
import com.microsoft.windowsazure.mobileservices.ServiceFilterResponse;
import com.microsoft.windowsazure.mobileservices.TableOperationCallback;
import com.microsoft.windowsazure.mobileservices.TableQueryCallback;

import com.talbeto.medibot.model.droid.UserAccount;

import java.net.MalformedURLException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class configurazione extends AppCompatActivity implements ActionBar.TabListener {

    //Qui sono le variabili delle librerie grafiche
    SectionsPagerAdapter pagerAdapter;
    /**
     * Assigned in onCreate; onTabSelected moves it, so tab callbacks depend on onCreate having
     * run.
     */
    ViewPager pager;
    //Fine Grafica

    public static Context appContext;

    /**
     * Computed once in onCreate from connected Wi-Fi or mobile networks. submit reads this value
     * instead of checking again, so a connection change after the screen opened is not seen.
     */
    public static boolean networkAvailable;

    //Richiedono le connessioni
    public static Boolean scheduleSync(Boolean flagApplicaServer,Context _context)
    {
        // Never set to true, so the method always returns false. It is also passed as the write
        // flag to the preference calls below.
        Boolean result = false;

        String u = PrefsHelper.getOrPutString(_context,"Utente_Account","",result,"");
        String p = PrefsHelper.getOrPutString(_context,"Utente_Password","",result,"");
        String listaPotenziamenti = PrefsHelper.getOrPutString(_context,"Lista_Potenziamenti", PrefsHelper.defaultPowerUpList,result,"");

        Boolean flagSincronizzazioneAbilitata = PrefsHelper.getOrPutBoolean(_context,"Utente_Sincronizzazione",PrefsHelper.defaultSyncEnabled,result,result);

        // Nothing is posted unless sync is on and an account is stored. Account creation and login
        // set both, and logOff clears both.
        if(flagSincronizzazioneAbilitata)
        {
            //Programmazione della funzione di sincronizzazione
            if(u.equals("")==false)
            {
                // The run is posted 200 ms later on a Handler tied to the calling thread's Looper,
                // so callers must be on a thread that has one, such as the UI thread. Results then
                // arrive through SyncListCallback.
                new Handler().postDelayed(new SyncRunnable(_context,u, p,flagApplicaServer,listaPotenziamenti), 200);
            }
        }

        return result;
    }

    public void bttnPrivacy_Click(View v)
    {
        // Opens the privacy policy URL in whichever app handles ACTION_VIEW for it.
        startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( com.talbeto.medibot.AppConstants.getPrivacyPolicyUrl() ) ) );
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    /**
     * Tab clicks move the pager; the page listener set in onCreate moves the tab back, so both
     * always point at the same position.
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        //La tab via via che è selezionata la attiviamo
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    /**
     * Shared label logic for the sound and music boxes: ON when checked, OFF otherwise.
     */
    public void mostraOnOFFEtichetta(View view)
    {
        CheckBox b = ((CheckBox)view);
        b.setText("OFF");

        if(b.isChecked()) b.setText("ON");
    }

    /**
     * Both switch handlers delegate here so the two boxes label alike.
     */
    public void chkbxeffettisonori(View view)
    {
        mostraOnOFFEtichetta(view);
    }

    public void chkbxmusica(View view)
    {
        mostraOnOFFEtichetta(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configurazione);
        // Must come before the adapter is set: page titles and the fragments' preference reads use
        // this static context.
        appContext = this;

        ActionBar actionBar = getSupportActionBar();

        // specify that the Home button should be shown as 'up'
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_barra);

        // specify that we will be displaying tabs in the action bar
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // set the background of action bar (optional)
        int color = getResources().getColor(R.color.VerdeChiaro);
        ColorDrawable colorDrawable = new ColorDrawable(color);
        actionBar.setBackgroundDrawable(colorDrawable);
        // The stacked background colors the tab row below the bar.
        int color2 = getResources().getColor(R.color.VerdeScuro);
        ColorDrawable colorDrawable2 = new ColorDrawable(color2);
        actionBar.setStackedBackgroundDrawable(colorDrawable2);

        //colorazione del titolo bianco
        actionBar.setTitle(Html.fromHtml("<font color=\"" + getResources().getColor(R.color.GrigioChiaro) + "\">"+ getString(R.string.BottomBar_VoceConfigurazione) +"</font>"));

        // create the adapter for handling tab events
        pagerAdapter = new SectionsPagerAdapter(
                getSupportFragmentManager());

        // setup the tab selection listener
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        // Swipes select the matching action bar tab, the reverse of onTabSelected.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                actionBar.setSelectedNavigationItem(position);
            }
        });

        // One tab per adapter page, titled by getPageTitle, so tab index i always matches page i
        // (0 droid, 1 account).
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            ActionBar.Tab tab = actionBar.newTab();
            tab.setText(pagerAdapter.getPageTitle(i));
            tab.setTabListener(this);
            actionBar.addTab(tab);
        }

        //Verifichiamo la presenza di una rete
        ConnectivityManager conMgr =  (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        // Only connected WIFI or MOBILE entries count; any other network type leaves the flag
        // false. One connected interface is enough, and the OR with true is simply true.
        NetworkInfo[] netInfo = conMgr.getAllNetworkInfo();
        boolean unaDalParti = false;
        for (NetworkInfo net : netInfo)
        {
            if (net.getTypeName().equalsIgnoreCase("WIFI"))
                if (net.isConnected())
                    unaDalParti = true;

            if (net.getTypeName().equalsIgnoreCase("MOBILE"))
                if (net.isConnected())
                    unaDalParti = unaDalParti | true;
        }

        if(unaDalParti)
        {
            networkAvailable = true;
        }
        else
        {
            networkAvailable = false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_configurazione, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home)
        {
            // Goes back to the parent activity declared for this screen.
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the droid settings from the views on screen. findViewById on the activity reaches the
     * droid fragment's views because they sit in the activity's view tree.
     */
    public void salvaConfigurazioneDroide(View v)
    {
        //Salvataggio della configurazione
        EditText txtNomeDroide;
        txtNomeDroide = (EditText)findViewById(R.id.txtNomeDroide);

        String messaggioDaVisualizzare = "";

        // A name of at least 8 characters is required. Example: "Robo1234" saves the name and both
        // switches; "Robo" stores nothing and shows the name hint instead.
        if(txtNomeDroide.getText().toString().length()>=8) {
            PrefsHelper.getOrPutString(this, "BT_nomeGiocatore", "", true,txtNomeDroide.getText().toString());

            //salvataggio della configurazione per il nome del droide
            //salvataggio della configurazione per gli effetti sonori
            CheckBox cbxEffetti = (CheckBox) findViewById(R.id.chkbxEffettiSonori);
            // Writes the box's current state, then passes the helper's return value to setChecked,
            // so the box shows what the helper reports after the write.
            cbxEffetti.setChecked(PrefsHelper.getOrPutBoolean(appContext,"CheckBoxDroideEffettiSonori", PrefsHelper.defaultSoundEffects,true,cbxEffetti.isChecked()));
            //salvataggio della configurazione per la musica
            CheckBox cbxMusica = (CheckBox) findViewById(R.id.chkbxMusica);
            cbxMusica.setChecked(PrefsHelper.getOrPutBoolean(appContext,"CheckBoxDroideMusica", PrefsHelper.defaultMusic,true,cbxMusica.isChecked()));

            messaggioDaVisualizzare = getString(R.string.Config_SalvataggioEffettuato);
        }
        else
        {
            messaggioDaVisualizzare = getString(R.string.Config_DescrizioneNomeDroide);
        }

        Toast t = Toast.makeText(this, messaggioDaVisualizzare, Toast.LENGTH_SHORT);
        t.show();
    }

    /**
     * A pager adapter that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions 0 and 1 map to the droid and account fragments, with section number position +
         * 1. Other positions return null; getCount keeps the pager from asking for them.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            //Per accedere alla tab selezionata basta distinguere la posizione se corrisponde
            //andremo a prendere quel fragment distinto selezionato
            switch (position) {
                case 0:
                    return DroideFragment.newInstance(position + 1);
                case 1:
                    return AccountFragment.newInstance(position + 1);
            }
            return null;
        }

        @Override
        public int getCount() {
            // Show 2 total pages.
            return 2;
        }

        /**
         * Titles are read through the static appContext, so they need onCreate to have set it. The
         * droid title is upper-cased with the default locale, while ACCOUNT is fixed text.
         */
        public CharSequence getPageTitle(int position) {
            Locale l = Locale.getDefault();
            switch (position) {
                case 0:
                    return configurazione.appContext.getString(R.string.Config_PIPage_Titolo_Droide).toUpperCase(l);
                case 1:
                    return "ACCOUNT";
            }
            return null;
        }
    }

    /**
     * Fragment with the droid settings.
     */
    public static class DroideFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static DroideFragment newInstance(int sectionNumber) {
            // The section number travels in the arguments, so the framework can re-create the
            // fragment through the empty public constructor.
            DroideFragment fragment = new DroideFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        public DroideFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            //gestisce l'operazione della parte del droide della configurazioe del droide
            //inizialmente bisogna recuperare i layout con i valori di configurazione

            View rootView = inflater.inflate(R.layout.fragment_config_droide, container, false);

            // The fields are refilled from preferences each time the view is created, so coming
            // back to the tab shows stored values, not unsaved edits.
            loadSettings(rootView);

            return rootView;
        }

        public void loadSettings(View rootView)
        {
            //caricamento della configurazione
            //Richieasta della preferenza per il nome del giocatore
            EditText nomegiocatore = (EditText)rootView.findViewById(R.id.txtNomeDroide);
            // An absent name shows as empty.
            nomegiocatore.setText(PrefsHelper.getOrPutString(configurazione.appContext,"BT_nomeGiocatore", "",false,""));

            //Richiesta della preferenza per gli effetti sonori
            CheckBox cbxEffetti = (CheckBox)rootView.findViewById(R.id.chkbxEffettiSonori);
            cbxEffetti.setChecked(PrefsHelper.getOrPutBoolean(configurazione.appContext,"CheckBoxDroideEffettiSonori", PrefsHelper.defaultSoundEffects,false,null));
            // Repeats the ON/OFF labelling of mostraOnOFFEtichetta, so the loaded state is
            // labelled before any click.
            cbxEffetti.setText("OFF");
            if(cbxEffetti.isChecked()) cbxEffetti.setText("ON");
            //Richiesta della preferenza per la musica
            CheckBox cbxMusica = (CheckBox)rootView.findViewById(R.id.chkbxMusica);
            cbxMusica.setChecked(PrefsHelper.getOrPutBoolean(configurazione.appContext,"CheckBoxDroideMusica", PrefsHelper.defaultMusic,false,null));
            cbxMusica.setText("OFF");
            if(cbxMusica.isChecked()) cbxMusica.setText("ON");
        }
    }

    /**
     * Account tab, driven by showing and hiding buttons and fields. From the start state the user
     * picks create or login, which sets createMode and reveals the form. submit validates the form
     * and runs the matching server call, and success hides the form and shows log-off. The stored
     * sync flag is what marks the user as logged in, both here and for scheduleSync.
     */
    public static class AccountFragment extends Fragment {

        public static AccountFragment newInstance(int sectionNumber) {
            AccountFragment fragment = new AccountFragment();
            Bundle args = new Bundle();
            args.putInt("section_number", sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        public AccountFragment() {
        }

        /**
         * True sends submit to the create path, false to login. Only showCreateMode and
         * showLoginMode change it.
         */
        Boolean createMode = true; //Permette di discriminare che cosa si sta facendo
        /**
         * Cleared the first time restoreViewState shows the choice buttons. Later view
         * re-creations on the same instance reopen the form in createMode instead.
         */
        Boolean initialState = true; //Permette di dare uno stato iniziale come non cliccati login o create

        /**
         * All view fields are set by bindViews during onCreateView and refer to the latest
         * inflated view; every handler below assumes that has run.
         */
        Button loginButton;
        Button createAccountButton;
        Button logOffButton;
        TextView accountLabel;

        //Variabili relative agli elementi da usare
        EditText accountInput;
        TextView passwordLabel;
        EditText passwordInput;
        TextView repeatPasswordLabel;
        EditText repeatPasswordInput;
        Button okButton;

        //lo mette visibile perchè al click di login o create comparirà il tutto
        public void showCreateMode(View v) //Il parametro è la View del buttons
        {
            // Create mode shows all three inputs, including the repeated password. The choice
            // buttons stay visible so the user can switch to login.
            createMode = true;
            okButton.setVisibility(View.VISIBLE);
            accountInput.setVisibility(View.VISIBLE);
            passwordInput.setVisibility(View.VISIBLE);
            repeatPasswordInput.setVisibility(View.VISIBLE);
            accountLabel.setVisibility(View.VISIBLE);
            passwordLabel.setVisibility(View.VISIBLE);
            repeatPasswordLabel.setVisibility(View.VISIBLE);
        }

        public void logOff(View v)
        {
            // Turns sync off and blanks the stored account and password. From then on scheduleSync
            // posts nothing and restoreViewState shows the start buttons. Local XP and boosts in
            // preferences are left as they are.
            logOffButton.setVisibility(View.GONE);
            PrefsHelper.getOrPutBoolean(appContext,"Utente_Sincronizzazione", PrefsHelper.defaultSyncEnabled,true,false);
            PrefsHelper.getOrPutString(appContext,"Utente_Account","",true,"");
            PrefsHelper.getOrPutString(appContext,"Utente_Password","",true,"");

            loginButton.setVisibility(View.VISIBLE);
            // The label goes back to EMAIL but stays hidden. Only the create and login choices
            // reappear, not the form.
            accountLabel.setText("EMAIL");
            accountLabel.setVisibility(View.GONE);
            createAccountButton.setVisibility(View.VISIBLE);
        }

        public void showLoginMode(View v)
        {
            // Login mode hides the repeat-password pair, which validateLoginForm never reads.
            createMode = false;
            okButton.setVisibility(View.VISIBLE);
            accountInput.setVisibility(View.VISIBLE);
            passwordInput.setVisibility(View.VISIBLE);
            repeatPasswordInput.setVisibility(View.GONE);
            accountLabel.setVisibility(View.VISIBLE);
            passwordLabel.setVisibility(View.VISIBLE);
            repeatPasswordLabel.setVisibility(View.GONE);
        }

        public void submit(View v)
        {
            // With no connection recorded in onCreate, nothing is validated and only the
            // data-connection toast shows.
            if(networkAvailable) {
                if (createMode) {
                    validateCreateForm();
                } else {
                    validateLoginForm();
                }
            }
            else
            {
                Toast.makeText(getActivity().getApplicationContext(),
                        getActivity().getApplicationContext().getString(R.string.Messaggio_ConnessioneDati),
                        Toast.LENGTH_LONG).show();
            }
        }

        public void bindViews(View rootView)
        {
            // Binds every view field and wires the buttons to this fragment's handlers, then hides
            // everything. restoreViewState must run afterwards to reveal the controls that match
            // the stored state.
            createAccountButton= (Button)rootView.findViewById(R.id.bttnCreaAccount);
            createAccountButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Fa partire la procedura di creazione dell'account
                    showCreateMode(v);

                }
            });

            loginButton= (Button)rootView.findViewById(R.id.bttnLogin);
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoginMode(v);
                }
            });

            logOffButton= (Button)rootView.findViewById(R.id.bttnLogOFF);
            logOffButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logOff(v);
                }
            });

            accountLabel = (TextView)rootView.findViewById(R.id.lblEtichettaAccount);
            accountInput = (EditText)rootView.findViewById(R.id.txtAccount);
            passwordLabel = (TextView)rootView.findViewById(R.id.lblEtichettaPassword);
            passwordInput = (EditText)rootView.findViewById(R.id.txtPassword);
            repeatPasswordLabel = (TextView)rootView.findViewById(R.id.lblEtichettaRepeatPassword);
            repeatPasswordInput = (EditText)rootView.findViewById(R.id.txtRepeatPassword);

            okButton = (Button)rootView.findViewById(R.id.bttnOK);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit(v);
                }
            });

            //Bisognerà nascondere le altre componenti e abilitare solo i pulsanti per il login e per la registrazione
            okButton.setVisibility(View.GONE);
            logOffButton.setVisibility(View.GONE);
            createAccountButton.setVisibility(View.GONE);
            loginButton.setVisibility(View.GONE);
            accountLabel.setVisibility(View.GONE);
            accountInput.setVisibility(View.GONE);
            passwordInput.setVisibility(View.GONE);
            passwordLabel.setVisibility(View.GONE);
            repeatPasswordLabel.setVisibility(View.GONE);
            repeatPasswordInput.setVisibility(View.GONE);

            // EMAIL labels the account input. restoreViewState and the success paths replace it
            // with the logged-in account.
            accountLabel.setText("EMAIL");
        }

        public void restoreViewState()
        {
            //Permette di trasformare lo stato effettivo in un interfaccia grafica per fare apparire
            Boolean flagSincronizzazioneAbilitata = PrefsHelper.getOrPutBoolean(appContext,"Utente_Sincronizzazione", PrefsHelper.defaultSyncEnabled,false,false);
            // Read only for the label text shown when sync is on.
            String account =  PrefsHelper.getOrPutString(appContext,"Utente_Account","",false,"");

            // Sync on shows the stored account and the log-off button. Sync off shows either the
            // two choice buttons the first time, or the form for the last mode.
            if(flagSincronizzazioneAbilitata)
            {
                accountLabel.setVisibility(View.VISIBLE);
                accountLabel.setText("ACCOUNT:"+account);

                logOffButton.setVisibility(View.VISIBLE);
            }
            else
            {
                //Controllo se sia un reset o primo stato di visualizzazione
                if(initialState) {
                    loginButton.setVisibility(View.VISIBLE);
                    createAccountButton.setVisibility(View.VISIBLE);

                    initialState = false;
                }
                else
                {
                    // A later call on the same fragment instance, for example after its view was
                    // rebuilt when paging away, reopens the form with OK visible, in createMode's
                    // layout (create by default).
                    okButton.setVisibility(View.VISIBLE);
                    if (createMode) {
                        accountLabel.setVisibility(View.VISIBLE);
                        accountInput.setVisibility(View.VISIBLE);
                        passwordLabel.setVisibility(View.VISIBLE);
                        passwordInput.setVisibility(View.VISIBLE);
                        repeatPasswordLabel.setVisibility(View.VISIBLE);
                        repeatPasswordInput.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        accountLabel.setVisibility(View.VISIBLE);
                        accountInput.setVisibility(View.VISIBLE);
                        passwordLabel.setVisibility(View.VISIBLE);
                        passwordInput.setVisibility(View.VISIBLE);
                        repeatPasswordLabel.setVisibility(View.GONE);
                        repeatPasswordInput.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_config_account, container, false);
            // Order matters: restoreViewState uses the fields bindViews assigns.
            this.bindViews(rootView);
            this.restoreViewState();

            return rootView;
        }

        /**
         * Create path: the account needs at least 8 characters, and the password at least 8 and
         * equal to the repeat field. Any failure shows one combined message and stops before any
         * server call. Example: account "abcdefgh" with "12345678" typed twice goes on to
         * checkAndRegister.
         */
        private void validateCreateForm()
        {
            //Si verifica se andiamo bene su tutto
            if(accountInput.getText().toString().equals("") ||
                    accountInput.getText().length()< 8)
            {
                Toast.makeText(getActivity().getApplicationContext(),"Invalid account or password. Accounts" +
                        " must be at least 8 characters in length. Passwords must be at least 8 " +
                        "characters in length. Passwords and Repeat Passwords must be equal.", Toast.LENGTH_LONG).show();

                return;
            }

            if(passwordInput.getText().toString().equals("") ||
                    passwordInput.getText().length()<8 ||
                    passwordInput.getText().toString().equals(repeatPasswordInput.getText().toString()) == false)
            {
                Toast.makeText(getActivity().getApplicationContext(),"Invalid account or password. " +
                        "Accounts must be at least 8 characters in length. Passwords must be at " +
                        "least 8 characters in length. Passwords and Repeat Passwords must be " +
                        "equal.", Toast.LENGTH_LONG).show();

                return;
            }

            checkAndRegister();
        }

        //Esegue la registrazione dell'account
        private void registerAccount()
        {

            // Uploads the current local XP counters and boost list as the new row, so progress
            // made before registering carries over to the account. Account and password are read
            // back from preferences, which checkAndRegister writes just before calling this.
            String puntiAttuali = Integer.toString(PrefsHelper.getOrPutInt(getActivity().getApplicationContext(),"puntiXP",0,false,0));
            String puntiAcquistati =Integer.toString(PrefsHelper.getOrPutInt(getActivity().getApplicationContext(),"puntiXP_Comprati",0,false,0));
            String puntiUsati =Integer.toString(PrefsHelper.getOrPutInt(getActivity().getApplicationContext(),"puntiXP_Usati", 0,false,0));

            String account = PrefsHelper.getOrPutString(getActivity().getApplicationContext(), "Utente_Account","", false, "");
            String password = PrefsHelper.getOrPutString(getActivity().getApplicationContext(), "Utente_Password","", false, "");
            String listaPotenziamenti = PrefsHelper.getOrPutString(getActivity().getApplicationContext(),"Lista_Potenziamenti"
                    , PrefsHelper.defaultPowerUpList
                    ,false ,"");

            MobileServiceClient newClient = null;

            Date date = new Date();

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);

            String lastModificationDate = Integer.toString(cal.get(Calendar.YEAR)) +
                    String.format("%02d", month)+
                    String.format("%02d",day);

            final Boolean[] flagAccountCreato = {false};

            try {
                // A malformed URL is only logged; newClient then stays null and getTable below
                // throws out of this method.
                newClient = new MobileServiceClient(com.talbeto.medibot.AppConstants.getServiceUrl()
                        , com.talbeto.medibot.AppConstants.getApiKey(),getActivity().getApplicationContext());


            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            // The row carries the lower-cased app name, the form the sync and login filters
            // compare against.
            final UserAccount user = new UserAccount();
            user.userId = account; //User ID
            user.password = password;
            user.boosts = listaPotenziamenti;
            user.currentXp = puntiAttuali;
            user.purchasedXp = puntiAcquistati;
            user.usedXp = puntiUsati;
            user.appName = SplashScreen.appName.toLowerCase();

            MobileServiceTable<UserAccount> mBotsTable = newClient.getTable("TB_Bots", UserAccount.class);

            // The insert finishes in this callback. On success onAccountCreated turns sync on; on
            // failure the server's message is shown, and the credentials already written stay
            // stored while sync remains off.
            mBotsTable.insert(user, new TableOperationCallback<UserAccount>() {
                @Override
                public void onCompleted(UserAccount datapoint, Exception e, ServiceFilterResponse r) {
                    if (e == null) {

                        flagAccountCreato[0] = true;
                        //Messaggio di tipo Toast di accertamento della creazione dell'account
                        onAccountCreated();

                    } else {

                        String errore = "Error in creating Account " + e.getMessage();
                        Toast.makeText(getActivity().getApplicationContext(), errore, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        private void onAccountCreated()
        {
            Toast.makeText(getActivity().getApplicationContext()
                    ,getActivity().getApplicationContext()
                            .getString(R.string.Config_account_registrazione_msg_accountcreato)
                    ,Toast.LENGTH_LONG).show();

            // Turning sync on marks the account as logged in for restoreViewState and lets
            // scheduleSync post runs.
            Boolean flagSincronizzazioneAbilitata = true;

            PrefsHelper.getOrPutBoolean(getActivity().getApplicationContext(),"Utente_Sincronizzazione"
                    ,PrefsHelper.defaultSyncEnabled,true,flagSincronizzazioneAbilitata);

            //Si nascondo tutti i campi di inserimento e si fa vedere il tutto
            //Bisognerà nascondere le altre componenti e abilitare solo i pulsanti per il login e per la registrazione
            okButton.setVisibility(View.GONE);
            repeatPasswordLabel.setVisibility(View.GONE);
            repeatPasswordInput.setVisibility(View.GONE);
            passwordLabel.setVisibility(View.GONE);
            passwordInput.setVisibility(View.GONE);
            accountInput.setVisibility(View.GONE);
            accountLabel.setVisibility(View.GONE);
            createAccountButton.setVisibility(View.GONE);
            loginButton.setVisibility(View.GONE);
            logOffButton.setVisibility(View.VISIBLE);
            // accountInput still holds the typed account even though it is hidden, so it supplies
            // the label text.
            accountLabel.setText("ACCOUNT: "+accountInput.getText());
        }

        private void checkAndRegister()
        {
            MobileServiceClient mClient = null;
            try {
                mClient = new MobileServiceClient(com.talbeto.medibot.AppConstants.getServiceUrl()
                        , com.talbeto.medibot.AppConstants.getApiKey(),getContext());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            try {
                //Esegue la ricerca sull'elenco dei bot nell'elenco dei bot che appartengono all'account
                //Bisogna ricercare per l'account i bot presenti
                MobileServiceTable<UserAccount> mBotsTable = mClient.getTable("tb_bots", UserAccount.class);

                MobileServiceQuery<UserAccount> tquery = mBotsTable.where();

                // Looks up rows with this id for any app. The account is free for this app if no
                // row comes back or none carries this app's name.
                tquery.field("id");
                tquery.eq(accountInput.getText().toString());
                // Only the fields the check reads: a taken account's password stays on the server.
                tquery.select("id", "app");

                tquery.execute(new TableQueryCallback<UserAccount>() {
                    @Override
                    public void onCompleted(List<UserAccount> result, int count, Exception exception, ServiceFilterResponse response) {
                        if (exception == null) {
                            // No row with this id exists at all. The credentials are stored first,
                            // because registerAccount reads them back from preferences.
                            if (result.size() == 0) {
                                //L'utenza non è presente quindi si effettua la procedura di registrazione
                                PrefsHelper.getOrPutString(getActivity().getApplicationContext()
                                        , "Utente_Account", "", true, accountInput.getText().toString());
                                PrefsHelper.getOrPutString(getActivity().getApplicationContext()
                                        , "Utente_Password", "", true, passwordInput.getText().toString());
                                //Effettua la registrazione dell'account
                                registerAccount();
                            } else {
                                //Controllo sul risultato della tabella
                                //Controllare nell'elenco dei risultati se ho il result
                                // tale per cui è presente un utente per quella applicazione
                                Boolean flagAppPresenteSuBD = false;
                                for(UserAccount ua : result)
                                {
                                    // An id that exists only for other apps can still be
                                    // registered for this one; the same id then holds one row per
                                    // app.
                                    if(ua.appName.equals(SplashScreen.appName.toLowerCase())) {
                                        flagAppPresenteSuBD = true;
                                    }
                                }

                                if(!flagAppPresenteSuBD)  {
                                    PrefsHelper.getOrPutString(getActivity().getApplicationContext()
                                            , "Utente_Account", "", true, accountInput.getText().toString());
                                    PrefsHelper.getOrPutString(getActivity().getApplicationContext()
                                            , "Utente_Password", "", true, passwordInput.getText().toString());
                                    //Effettua la registrazione dell'account
                                    registerAccount();
                                }
                                else
                                {
                                    // The id is already taken for this app: nothing is stored and
                                    // the existing-account message shows.
                                    Toast.makeText(getActivity().getApplicationContext()
                                            ,getActivity().getApplicationContext()
                                            .getString(R.string.Config_account_registrazione_msg_errore_accountesistente)
                                            ,Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            String message = exception.getMessage();
                            Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } catch (Exception e) {
                // Exceptions thrown while building or sending the query, such as from a null
                // client after a malformed URL, are shown as a toast.
                Toast.makeText(getActivity().getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Login path: account and password each need at least 8 characters, and the repeat field
         * is not checked. Either short field stops with one message before any server call.
         */
        private void validateLoginForm()
        {
            //si verifica se effettuiamo il login
            if(accountInput.getText().equals("") ||
                    accountInput.getText().length()< 8)
            {
                Toast.makeText(getActivity().getApplicationContext(),"Invalid account or password. Accounts" +
                        " must be at least 8 characters in length. Passwords must be at least 8 " +
                        "characters in length ", Toast.LENGTH_LONG).show();

                return;
            }

            if(passwordInput.getText().equals("") ||
                    passwordInput.getText().length()<8)
            {
                Toast.makeText(getActivity().getApplicationContext(),"Invalid account or password. " +
                        "Accounts must be at least 8 characters in length. Passwords must be at " +
                        "least 8 characters in length ", Toast.LENGTH_LONG).show();

                return;
            }

            loginAccount();
        }

        private void loginAccount()
        {
            MobileServiceClient accountClient;
            accountClient = null;

            // dove is set to 0 once the request has been attempted. It stays 999 only if an
            // exception escapes the inner catches, and the check at the end reports that as a
            // connection problem.
            int dove = 999;

            //Proviamo a verificare se siamo connessi e usciamo solo con errore da inseriemnto dati
            try {
                try {

                    accountClient = new MobileServiceClient(com.talbeto.medibot.AppConstants.getServiceUrl()
                            , com.talbeto.medibot.AppConstants.getApiKey(),getContext());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

                try {
                    //Esegue la ricerca sull'elenco dei bot nell'elenco dei bot che appartengono all'account
                    //Bisogna ricercare per l'account i bot presenti
                    MobileServiceTable<UserAccount> mBotsTable = accountClient.getTable("tb_bots", UserAccount.class);

                    MobileServiceQuery<UserAccount> tquery = mBotsTable.where();

                    tquery.field("id");
                    tquery.eq(accountInput.getText().toString());
                    // The server checks the password, so an account's row only comes back to its owner.
                    tquery.and().field("password").eq(passwordInput.getText().toString());

                    tquery.execute(new TableQueryCallback<UserAccount>() {
                        @Override
                        public void onCompleted(List<UserAccount> result, int count, Exception exception, ServiceFilterResponse response) {
                            if (exception == null) {

                                int accountTrovati = 0;
                                UserAccount botApp = null;

                                // Rows are filtered again on the client: only this app's row with
                                // the typed password counts.
                                for (UserAccount ua : result) {
                                    if (ua.appName.equals(SplashScreen.appName.toLowerCase())) {
                                        if (ua.password.equals(passwordInput.getText().toString())) {
                                            accountTrovati++;
                                            botApp = ua;
                                        }
                                    }
                                }

                                // Exactly one match logs in. Zero matches (wrong credentials or no
                                // row for this app) or more than one shows the user/password error
                                // and stores nothing.
                                if(accountTrovati==1)
                                {
                                    Boolean flagLogin = true;
                                    //Viene eseguita l'operazione di login dell'account
                                    PrefsHelper.getOrPutBoolean(getActivity().getApplicationContext()
                                            , "Utente_Sincronizzazione"
                                            , PrefsHelper.defaultSyncEnabled
                                            , true
                                            , flagLogin);
                                    PrefsHelper.getOrPutString(getActivity().getApplicationContext()
                                            , "Utente_Account", "", true, accountInput.getText().toString());
                                    PrefsHelper.getOrPutString(getActivity().getApplicationContext()
                                            , "Utente_Password", "", true, passwordInput.getText().toString());

                                    //Ora bisogna fare il merge delle sincronizzazione
                                    //dati che arrivano dal server con quelli locali

                                    String puntiAttuali = botApp.currentXp;
                                    String puntiUsati = botApp.usedXp;
                                    String puntiComprati = botApp.purchasedXp;
                                    String potenziamenti = botApp.boosts;

                                    // applyServerData receives the server row's values now. The
                                    // run scheduled with applyServer true passes the same kind of
                                    // row values to it again about 200 ms later.
                                    PowerUpManager.applyServerData(puntiAttuali, puntiComprati, puntiUsati, potenziamenti,getActivity().getApplicationContext());

                                    //Esegue la sincronizzazione tra quelli del server
                                    configurazione.scheduleSync(true,configurazione.appContext);

                                    // The form is hidden and accountLabel stays visible, switching
                                    // from the EMAIL prompt to the logged-in account.
                                    accountInput.setVisibility(View.GONE);
                                    passwordLabel.setVisibility(View.GONE);
                                    passwordInput.setVisibility(View.GONE);
                                    okButton.setVisibility(View.GONE);
                                    loginButton.setVisibility(View.GONE);
                                    createAccountButton.setVisibility(View.GONE);
                                    accountLabel.setVisibility(View.VISIBLE);
                                    accountLabel.setText("ACCOUNT:" + accountInput.getText().toString());
                                    logOffButton.setVisibility(View.VISIBLE);

                                    Toast.makeText(getActivity().getApplicationContext()
                                            , getActivity().getApplicationContext()
                                                    .getString(R.string.Config_account_registrazione_msg_sincronizzazioneAvviata)
                                            ,Toast.LENGTH_LONG).show();
                                }
                                else
                                {
                                    Toast.makeText(getActivity().getApplicationContext()
                                            ,getActivity().getApplicationContext()
                                                    .getString(R.string.Config_account_registrazione_msg_utentepassword_errore)
                                            ,Toast.LENGTH_LONG).show();
                                }
                            } else {
                                String message = exception.getMessage();
                                Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } catch (Exception e) {
                    Toast.makeText(getActivity().getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }

                dove = 0;
            } catch (Exception e) {
            }

            // Reached with 999 only when the outer catch ran; a query that fails is reported by
            // its callback instead.
            if(dove==999) // abbiamo avuto un errore
            {
                Toast.makeText(getActivity().getApplicationContext()
                        ,getActivity().getApplicationContext()
                                .getString(R.string.Messaggio_ConnessioneDati)
                        ,Toast.LENGTH_LONG).show();
            }
        }
    }
}
