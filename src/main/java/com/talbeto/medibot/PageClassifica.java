/*
 * Shows the online score ranking and submits the player's stored score to it when the score
 * qualifies. onCreate resolves the player id and starts a RankingLoadTask, which reports back
 * through onLoadComplete into finishLoading. finishLoading builds the sorted rankItems for the
 * ListView, then initViews computes the rank message and runs tryJoinRanking. The static helpers
 * work on the hall table of the mobile service: loadRankings fills the shared static rankEntries,
 * and uploadCurrentScore and deleteEntry add and remove rows. A join starts a fresh load, so the
 * whole chain runs again.
 */
package com.talbeto.medibot;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.mobileservices.ServiceFilterResponse;
import com.microsoft.windowsazure.mobileservices.TableDeleteCallback;
import com.microsoft.windowsazure.mobileservices.TableOperationCallback;
import com.microsoft.windowsazure.mobileservices.TableQueryCallback;

import com.talbeto.medibot.model.droid.Utils;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The activity is handed to RankingLoadTask as its listener, so load completion comes back through
 * onLoadComplete.
 */
public class PageClassifica extends AppCompatActivity
        implements RankingLoadTask.OnLoadCompleteListener {
    /**
     * Replaced as a whole by each loadRankings response, never merged, and null after a failed
     * one; onCreate resets it to an empty list each time the screen opens.
     */
    public static List<ScoreEntry> rankEntries;
    /**
     * Id used to match the player's rows and to upload new ones. loadUserAccount sets it to the
     * stored account, or else to the temporary id. It is static so the static uploadCurrentScore
     * can read it.
     */
    public static String currentUserId = "";
    ListView listView;
    ProgressDialog progressDialog;
    TextView descriptionView;
    TextView currentRankView;
    /**
     * The player's stored score, read in initViews and compared against the ranking by
     * tryJoinRanking.
     */
    int ownScore;
    /**
     * Row that tryJoinRanking removes to make room when the ranking is full. updateRankDisplay
     * rebuilds it on every display.
     */
    ScoreEntry lowestEntry;
    ScoreAdapter adapter;
    /**
     * Sorted copy of rankEntries with positions filled in. The adapter shows this same list
     * instance.
     */
    public ArrayList<RankingItem> rankItems;

    /**
     * Requests at most 1000 rows of the hall table. On error rankEntries is null, so
     * finishLoading shows the failure and joins nothing.
     */
    public static void loadRankings(Context context) {
        MobileServiceClient client = null;
        try {
            client = new MobileServiceClient(AppConstants.getServiceUrl(), AppConstants.getApiKey(), context);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The result arrives later in the callback below, so rankEntries keeps its old value until
        // that callback fires.
        client.getTable(AppConstants.getHallTableName(), ScoreEntry.class)
                .top(1000)
                .execute(new TableQueryCallback<ScoreEntry>() {
                    @Override
                    public void onCompleted(List<ScoreEntry> scoreEntries, int count, Exception ex, ServiceFilterResponse response) {
                        if (ex == null) {
                            rankEntries = scoreEntries;
                        } else {
                            rankEntries = null;
                        }
                    }
                });
    }

    /**
     * Removes the given row from the hall table. The callback does nothing with the outcome.
     */
    public static void deleteEntry(Context context, ScoreEntry entry) {
        MobileServiceClient client = null;
        try {
            client = new MobileServiceClient(AppConstants.getServiceUrl(), AppConstants.getApiKey(), context);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        client.getTable(AppConstants.getHallTableName(), ScoreEntry.class)
                .delete(entry, new TableDeleteCallback() {
                    @Override
                    public void onCompleted(Exception ex, ServiceFilterResponse response) {
                    }
                });
    }

    /**
     * The country is the part of region after the first underscore, so "it_IT" gives "IT". A
     * region without an underscore, such as the "??" default or "en", is uploaded as it is.
     */
    public static void uploadCurrentScore(Context context, String region) {
        final Boolean[] savedOk = new Boolean[1];
        Boolean persist = false;
        savedOk[0] = persist;
        MobileServiceClient client = null;
        try {
            client = new MobileServiceClient(AppConstants.getServiceUrl(), AppConstants.getApiKey(), context);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        final MobileServiceClient finalClient = client;
        ScoreEntry entry = new ScoreEntry();
        new Date();
        entry.country = region.contains("_") ? region.split("_")[1] : region;
        entry.deviceId = currentUserId;
        // Passing false with value 0 only reads the stored score and writes nothing.
        entry.score = PrefsHelper.getOrPutInt(context, "BT_IQ_Score", 0, persist, 0);
        // The entry id is the value from Utils.randomUuid with the score digits appended, so a
        // score of 125 adds "125" to the end.
        entry.entryId = Utils.randomUuid(context) + Integer.toString(entry.score.intValue());
        Context ctx = context;
        String name = PrefsHelper.getOrPutString(ctx, "BT_nomeGiocatore", "", persist, "");
        // An empty stored name is uploaded as "Unknown".
        entry.userName = name.equals("") ? "Unknown" : name;
        // The insert completes in its callback, after this method has returned, and its result is
        // not passed back to the caller.
        finalClient.getTable(AppConstants.getHallTableName(), ScoreEntry.class)
                .insert(entry, new TableOperationCallback<ScoreEntry>() {
                    @Override
                    public void onCompleted(ScoreEntry result, Exception error, ServiceFilterResponse response) {
                        if (error == null) {
                            savedOk[0] = true;
                        } else {
                            error.getMessage();
                        }
                    }
                });
    }

    /**
     * lowestEntry must be built first because tryJoinRanking compares ownScore against it.
     * buildRankMessage writes currentRankView, so initViews has to look that view up before this
     * runs.
     */
    private void updateRankDisplay(boolean tryJoin) {
        lowestEntry = createLowestEntry();
        descriptionView.setText(buildRankMessage());
        if (tryJoin) tryJoinRanking();
    }

    /**
     * Sorts highest score first by comparing the second argument with the first. For example, 90,
     * 120, 75 sorts to 120, 90, 75.
     */
    public static class ScoreComparator implements Comparator<RankingItem> {
        @Override
        public int compare(RankingItem entry1, RankingItem entry2) {
            return entry2.score.compareTo(entry1.score);
        }
    }

    /**
     * Sorts the list in place and returns the same list. Collections.sort is stable, so equal
     * scores keep the order of the server response.
     */
    public static ArrayList<RankingItem> sortByScore(ArrayList<RankingItem> items) {
        Collections.sort(items, new ScoreComparator());
        return items;
    }

    /**
     * Copies every rankEntries row into a RankingItem, sorts by descending score and numbers
     * positions from 1. Ties still get distinct consecutive positions: scores 120, 90, 90 become
     * positions 1, 2, 3. rankEntries must be non-null, and finishLoading checks this first.
     */
    public static ArrayList<RankingItem> buildSortedRanking() {
        ArrayList<RankingItem> list = new ArrayList<>();
        for (int i = 0; i < rankEntries.size(); i++) {
            RankingItem item = new RankingItem();
            item.score = rankEntries.get(i).score;
            item.entryId = rankEntries.get(i).entryId;
            item.country = rankEntries.get(i).country;
            item.userName = rankEntries.get(i).userName;
            item.deviceId = rankEntries.get(i).deviceId;
            list.add(item);
        }
        sortByScore(list);
        int rank = 1;
        for (int i = 0; i < list.size(); i++) {
            list.get(i).position = rank;
            rank++;
        }
        return list;
    }

    /**
     * Matches on currentUserId, the account or else the temporary id, as uploadCurrentScore
     * stores it. The score has to be equal, not just greater or equal.
     */
    public boolean containsScore(int score) {
        String userId = currentUserId;
        boolean matchFound = false;
        for (int i = 0; i < rankItems.size(); i++) {
            RankingItem item = rankItems.get(i);
            String deviceId = item.deviceId;
            // Rows without a deviceId are skipped, and the null check keeps equals from being
            // called on null.
            if (deviceId != null && deviceId.equals(userId) && item.score == score) {
                matchFound = true;
                break;
            }
        }
        return matchFound;
    }

    @Override
    public void onLoadComplete() {
        finishLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_classifica);
        // Resets the shared static list so a previous visit's rows are not shown. Both lists stay
        // empty until the load completes.
        rankEntries = new ArrayList<ScoreEntry>();
        rankEntries.clear();
        rankItems = new ArrayList<RankingItem>();
        ActionBar bar = getSupportActionBar();
        ColorDrawable cd = new ColorDrawable(this.getResources().getColor(R.color.VerdeChiaro));
        bar.setBackgroundDrawable(cd);
        ColorDrawable cd2 = new ColorDrawable(this.getResources().getColor(R.color.VerdeScuro));
        bar.setStackedBackgroundDrawable(cd2);
        bar.setTitle(Html.fromHtml("<font color=\"" + getResources().getColor(R.color.GrigioChiaro) + "\">" + getApplicationContext().getString(R.string.HF_TitoloClassifica) + "</font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_barra);
        // The player id has to be resolved before loading, since containsScore and
        // buildRankMessage match rows against it.
        loadUserAccount();
        if (Utils.isNetworkAvailable(getApplicationContext())) {
            // progressDialog is created only on this path. finishLoading dismisses it, and
            // tryJoinRanking shows it again for reloads.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading ....");
            progressDialog.show();
            new RankingLoadTask(this).execute();
        } else {
            // With no connection no load runs, so initViews never sets descriptionView and it is
            // looked up here instead.
            if (descriptionView == null)
                descriptionView = (TextView) findViewById(R.id.lblDescrizioneRank);
            descriptionView.setText(getApplicationContext().getString(R.string.HF_MessaggioNessunaConnessione));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_page_free_x, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Hands every item, including the up button enabled in onCreate, to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        loadUserAccount();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-resolves currentUserId on resume and on pause, so a stored account replaces the
        // temporary id once one exists.
        loadUserAccount();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void initViews() {
        descriptionView = (TextView) findViewById(R.id.lblDescrizioneRank);
        currentRankView = (TextView) findViewById(R.id.lblRankAttuale);
        Context context = getApplicationContext();
        // Cached because tryJoinRanking compares it against the ranking. A score of 0 is never
        // uploaded into a ranking that still has room.
        ownScore = PrefsHelper.getOrPutInt(context, "BT_IQ_Score", 0, false, 0);
        // true lets this display try to join the ranking.
        updateRankDisplay(true);
    }

    public void setupListView() {
        listView = (ListView) findViewById(R.id.lstTorneo);
        // Replaces rankItems with a freshly sorted copy of rankEntries, and the adapter then shows
        // that list.
        rankItems = buildSortedRanking();
        adapter = new ScoreAdapter(this, 0, rankItems);
        try {
            listView.setAdapter(adapter);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * setupListView has to run first. initViews builds lowestEntry, the rank message and the join
     * check from the rankItems it fills. A failed load shows the no-connection message instead.
     */
    public void finishLoading() {
        // Dismissed first so the dialog closes on failure as well as on success.
        progressDialog.dismiss();
        if (rankEntries == null) {
            ((TextView) findViewById(R.id.lblDescrizioneRank)).setText(getString(R.string.HF_MessaggioNessunaConnessione));
            return;
        }
        setupListView();
        initViews();
    }

    /**
     * Returns the stored temporary id. On first use it creates one from Utils.randomUuid and saves
     * it, so later calls get the same id.
     */
    public String resolveTempId() {
        Context ctx = getApplicationContext();
        String tempId = PrefsHelper.getOrPutString(ctx, "BT_ID_Temporaneo", "", false, "");
        if (tempId.equals("")) {
            tempId = Utils.randomUuid(getApplicationContext());
            PrefsHelper.getOrPutString(ctx, "BT_ID_Temporaneo", "", true, tempId);
        }
        return tempId;
    }

    public String buildRankMessage() {
        Context ctx = getApplicationContext();
        int position = 0;
        // Best rank stored from earlier visits; 0 means none has been stored yet.
        int rank = PrefsHelper.getOrPutInt(ctx, "BT_IQ_Rank", 0, false, 0);
        int score = PrefsHelper.getOrPutInt(getApplicationContext(), "BT_IQ_Score", 0, false, 0);
        // At least two rows are needed before positions are computed. With fewer, position stays 0
        // and the "not in ranking" message is used.
        if (rankItems != null && rankItems.size() > 1) {
            // Best (lowest) position held by the current user in the loaded ranking
            for (int i = 0; i < rankItems.size(); i++) {
                int pos = i + 1;
                // pos only grows, so only the first matching row sets position.
                if (rankItems.get(i).deviceId != null && rankItems.get(i).deviceId.equals(currentUserId)
                        && (pos < position | position == 0)) {
                    position = pos;
                }
            }
            // Keeps the best rank seen so far. Player rows at indexes 2 and 5 give position 3: a
            // stored rank of 0 becomes 3, while a stored rank of 2 stays 2 and the message shows
            // 2.
            if (position < rank | (rank == 0 && position > 0)) {
                PrefsHelper.getOrPutInt(getApplicationContext(), "BT_IQ_Rank", 0, true, position);
                rank = position;
            }
            currentRankView.setText(String.valueOf(position));
        }
        String entryDesc = getApplicationContext().getString(R.string.HF_MessaggioNonSeiInClassifica);
        if (position > 0) {
            entryDesc = getApplicationContext().getString(R.string.HF_MessaggioSeiInClassifica);
            // XXX and YYY are placeholders in the string resource, filled with the stored score
            // and the best rank.
            entryDesc = entryDesc.replace("XXX", String.valueOf(score));
            entryDesc = entryDesc.replace("YYY", String.valueOf(rank));
        }
        return entryDesc;
    }

    public ScoreEntry createLowestEntry() {
        // Placeholder entry; takes over the last ranked item once a ranking is loaded
        ScoreEntry entry = new ScoreEntry();
        entry.score = 0;
        entry.deviceId = "hackbot_123456789";
        entry.country = "IT";
        entry.userName = "Moonpebble512";
        new Date();
        if (rankItems != null && rankItems.size() > 1) {
            // The last item has the lowest score because rankItems is sorted highest first. Only
            // score, deviceId and entryId are copied from it.
            RankingItem last = rankItems.get(rankItems.size() - 1);
            entry.score = last.score;
            entry.deviceId = last.deviceId;
            entry.entryId = last.entryId;
            entry.score = last.score;
        }
        return entry;
    }

    public void loadUserAccount() {
        // A non-empty stored account takes priority over the temporary id.
        String account = PrefsHelper.getOrPutString(getApplicationContext(), "Utente_Account", "", false, "");
        try {
            if (account.equals("")) {
                currentUserId = resolveTempId();
            } else {
                currentUserId = account;
            }
        } catch (Exception e) {
        }
    }

    /**
     * While there are fewer rows than AppConstants.getRankingSize(), any positive score that isn't
     * already listed is uploaded. Once the ranking is full, the score must be higher than
     * lowestEntry. In that case lowestEntry is deleted and then the new score is uploaded. A
     * successful join reloads the ranking, which runs this check again through finishLoading.
     */
    public boolean tryJoinRanking() {
        Context ctx = getApplicationContext();
        // The region defaults to "??" when none is stored, and uploadCurrentScore then sends it
        // unchanged as the country.
        String region = PrefsHelper.getOrPutString(ctx, "BT_Paese", "??", false, "");
        boolean shouldJoin = false;
        // When the ranking has room, the only checks are a positive score and not already being
        // listed; there is no comparison with lowestEntry.
        if (rankItems.size() < AppConstants.getRankingSize()) {
            int scoreToCheck = ownScore;
            Boolean alreadyInList = containsScore(scoreToCheck);
            if ((scoreToCheck > 0) & !alreadyInList) {
                shouldJoin = true;
                uploadCurrentScore(getApplicationContext(), region);
            }
        } else {
            Boolean alreadyInList = containsScore(ownScore);
            // When the ranking is full, the score must beat the last row strictly. With a lowest
            // score of 80, a score of 80 stays out and 81 joins.
            if (alreadyInList || ownScore <= lowestEntry.score) {
                shouldJoin = false;
            } else {
                shouldJoin = true;
                deleteEntry(getApplicationContext(), lowestEntry);
                uploadCurrentScore(getApplicationContext(), region);
            }
        }
        if (shouldJoin) {
            Toast.makeText(getApplicationContext(),
                    getApplicationContext().getString(R.string.HF_MessaggioEntrataInClassifica),
                    Toast.LENGTH_SHORT).show();
            // progressDialog exists here because this only runs after a load started on onCreate's
            // connected path.
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            new RankingLoadTask(PageClassifica.this).execute();
        }
        return shouldJoin;
    }
}
