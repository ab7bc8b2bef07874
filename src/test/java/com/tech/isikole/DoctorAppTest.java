/*
 * Robolectric tests that drive the doctor list, the doctor page and the add-doctor form against
 * the in-memory database tree, the storage folder under tmpdir and the cropper. addEntry writes
 * entries straight into the shared Doctor_List tree. Every database event is posted to the main
 * looper, so helpers call idle() before they read views. pickPhoto replays the gallery pick and
 * the crop as activity results, and waitForImage alternates real sleeps with looper time until the
 * expected drawable shows. Assertions look only at the last card, so entries already in the tree
 * do not affect them.
 */
package com.tech.isikole;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.google.firebase.database.FirebaseDatabase;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DoctorAppTest {
    /**
     * A file URI that names no file, so a card given it must fall back to the placeholder
     * drawable.
     */
    private static final String MISSING = "file:///missing.jpg";

    @Test
    public void startOpensTheDoctorList() {
        // Resolves the launcher intent the manifest declares, so the test proves DoctorActivity is
        // the entry screen and MainTestSaveOffline is the application class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.tech.isikole");
        assertEquals(DoctorActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainTestSaveOffline);
        DoctorActivity list = Robolectric.buildActivity(DoctorActivity.class, launch).setup().get();
        assertEquals("Doctor List", list.getSupportActionBar().getTitle());
        assertTrue((list.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // A repeat count of -1 is Animation.INFINITE, so the doc_img animation must loop forever.
        assertEquals(-1, list.findViewById(R.id.doc_img).getAnimation().getRepeatCount());
    }

    @Test
    public void listShowsEntriesAndNewOnesWithoutRestart() {
        addEntry(MISSING, "Org First");
        ActivityController<DoctorActivity> screen = Robolectric.buildActivity(DoctorActivity.class).setup();
        DoctorActivity list = screen.get();
        // texts puts a space after each of the five card fields, so every expected string ends in
        // a space.
        assertEquals("555 Org First MBBS Dentist Main Road ", texts(lastCard(list)));
        // Added while the screen is open: the new card must appear after only the idle in
        // lastCard, with no restart.
        addEntry(MISSING, "Org Second");
        assertEquals("555 Org Second MBBS Dentist Main Road ", texts(lastCard(list)));
        // Keeps the adapter that was live before stopping, so the unchanged count proves a stopped
        // list ignores entries added meanwhile.
        RecyclerView.Adapter<?> stopped = list.recyclerAdapter;
        int shown = stopped.getItemCount();
        screen.pause().stop();
        addEntry(MISSING, "Org Third");
        assertEquals(shown, stopped.getItemCount());
        // After restart and resume the list must catch up with the entry added while it was
        // stopped.
        screen.restart().resume();
        assertEquals("555 Org Third MBBS Dentist Main Road ", texts(lastCard(list)));
    }

    @Test
    public void cardShowsItsPhotoOrElseThePlaceholder() throws Exception {
        // A real PNG from image(), passed as a file URI, gives this card a photo to load.
        addEntry(Uri.fromFile(image()).toString(), "Org Photo");
        ImageView photo = lastCard(start()).findViewById(R.id.cardImage);
        addEntry(MISSING, "Org No Photo");
        ImageView placeholder = lastCard(start()).findViewById(R.id.cardImage);
        // Both cards are built before either wait; -1 asks for a drawable not created from a
        // resource id, i.e. the loaded photo rather than bgcolo.
        waitForImage(photo, -1);
        waitForImage(placeholder, R.drawable.bgcolo);
    }

    @Test
    public void tappingACardOpensTheDoctorsPage() {
        addEntry(MISSING, "Org Tapped");
        DoctorActivity list = start();
        // The click must both show a "Clicked" toast and start DoctorsPage; the started intent
        // then builds the page, so its extras reach it.
        lastCard(list).performClick();
        assertEquals("Clicked", ShadowToast.getTextOfLatestToast());
        DoctorsPage page = Robolectric.buildActivity(DoctorsPage.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Joins both page fields so that one assertion checks the orgName and contact extras
        // together.
        assertEquals("Org Tapped 555", text(page.findViewById(R.id.pageOrg)) + " " + text(page.findViewById(R.id.pageContact)));
    }

    @Test
    public void addControlOpensTheForm() {
        DoctorActivity list = start();
        // click presses every Button whose text contains "Add".
        click(list, "Add");
        // The list must finish itself when it opens the form.
        assertTrue(list.isFinishing());
        assertEquals(AddDoctorDetail.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // Matched exactly, so the two spaces in the toast text are required.
        assertEquals("Add  Btn", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedPhotoIsCroppedAndShown() throws Exception {
        AddDoctorDetail form = form();
        pickPhoto(form, image());
        // No looper idle has run since the crop result, so the dialog must still be up;
        // croppedPhotoIsUploaded checks that idling closes it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ImageView photo = form.findViewById(R.id.addImage);
        waitForImage(photo, -1);
    }

    @Test
    public void croppedPhotoIsUploaded() throws Exception {
        AddDoctorDetail form = form();
        Uri cropped = pickPhoto(form, image());
        idle();
        // Storage writes go under tmpdir/storage, so the upload must land in Photo/ under the
        // cropped file's last path segment.
        assertTrue(new File(System.getProperty("java.io.tmpdir"), "storage/Photo/" + cropped.getLastPathSegment()).isFile());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A crop result naming a file that does not exist makes the copy fail; the test only needs
        // the failure to be handled without throwing.
        form.onActivityResult(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("gone.jpg"))));
        idle();
    }

    @Test
    public void saveAddsTheDoctorToTheList() throws Exception {
        AddDoctorDetail form = form();
        pickPhoto(form, image());
        // Idling lets the upload completion run before Save, which the pending case below shows
        // Save needs.
        idle();
        fill(form, "Org Kept");
        click(form, "Save");
        assertTrue(form.isFinishing());
        // The form hands the list an intent; building the list from it checks that the saved entry
        // reached the database.
        View card = lastCard(Robolectric.buildActivity(DoctorActivity.class, shadowOf(form).getNextStartedActivity()).setup().get());
        assertEquals("555 Org Kept MBBS Dentist Main Road ", texts(card));
        ImageView photo = card.findViewById(R.id.cardImage);
        // The new card must show the uploaded photo, not the placeholder.
        waitForImage(photo, -1);
    }

    @Test
    public void saveNeedsPhotoFieldsAndFinishedUpload() throws Exception {
        AddDoctorDetail form = form();
        // Picking a file that does not exist makes the cropper return its error code, so no upload
        // starts and no dialog stays up.
        pickPhoto(form, new File("missing.jpg"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(form, "Save");
        // Save with no photo must stop at this toast.
        assertEquals("First Add The Photo", ShadowToast.getTextOfLatestToast());

        pickPhoto(form, image());
        idle();
        // Only the org field is left empty; Save must set an error on that EditText and keep the
        // form open.
        fill(form, "");
        click(form, "Save");
        assertEquals("Field is Empty", String.valueOf(((EditText) form.findViewById(R.id.addDocOrg)).getError()));
        assertFalse(form.isFinishing());

        // A fresh form whose upload completion is never idled: even with every field filled, Save
        // must not finish it.
        AddDoctorDetail pending = form();
        pickPhoto(pending, image());
        fill(pending, "Org Pending");
        click(pending, "Save");
        assertFalse(pending.isFinishing());
    }

    private static DoctorActivity start() {
        return Robolectric.buildActivity(DoctorActivity.class).setup().get();
    }

    private static AddDoctorDetail form() {
        return Robolectric.buildActivity(AddDoctorDetail.class).setup().get();
    }

    private static void addEntry(String photo, String org) {
        // Writes under a new push key, then idles so queued child-added events reach any list that
        // is open.
        FirebaseDatabase.getInstance().getReference().child("Doctor_List").push()
                .setValue(new DoctorDet(photo, "555", org, "MBBS", "Dentist", "Main Road"));
        idle();
    }

    /**
     * Replays the two-step flow: tapping addImage must start an image pick, the pick's result must
     * start the cropper, and the cropper's result goes back to the form. Returns the cropped
     * file's URI.
     */
    private static Uri pickPhoto(AddDoctorDetail form, File picked) {
        form.findViewById(R.id.addImage).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK + " image/*", pick.getAction() + " " + pick.getType());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
        // create() alone runs the cropper's onCreate, which sets its result and finishes.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).create().get();
        // Passes on whatever code the cropper set, so an error crop reaches the form as well.
        shadowOf(form).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        return shadowOf(cropper).getResultIntent().getData();
    }

    private static void fill(AddDoctorDetail form, String org) {
        // Same values and order as texts reads from a card, with only the org varying.
        int[] fields = {R.id.addDocNum, R.id.addDocOrg, R.id.addDocDegree, R.id.addDocType, R.id.addDocAddress};
        String[] values = {"555", org, "MBBS", "Dentist", "Main Road"};
        for (int i = 0; i < fields.length; i++) ((EditText) form.findViewById(fields[i])).setText(values[i]);
    }

    private static void click(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        // Matching is by contained text, ignoring case, and every matching Button is clicked, so a
        // label shared by several buttons presses them all.
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) if (view instanceof Button) view.performClick();
    }

    private static View lastCard(DoctorActivity list) {
        // Idles first so that pending database events have filled the adapter.
        idle();
        RecyclerView recycler = list.findViewById(R.id.doctor_list_recyclerView);
        int last = recycler.getAdapter().getItemCount() - 1;
        // Scrolling and idling again makes the RecyclerView lay out the last position, so its view
        // holder exists; without this, findViewHolderForAdapterPosition can return null.
        recycler.scrollToPosition(last);
        idle();
        return recycler.findViewHolderForAdapterPosition(last).itemView;
    }

    private static String texts(View card) {
        String texts = "";
        for (int id : new int[]{R.id.cardContact, R.id.cardOrg, R.id.cardDegree, R.id.cardType, R.id.cardAddress}) texts += text(card.findViewById(id)) + " ";
        return texts;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Writes a 60x30 PNG to a temp file; as min(60, 30) = 30, the cropper keeps the 30x30 square
     * starting at x = (60 - 30) / 2 = 15, y = 0.
     */
    private static File image() throws Exception {
        File file = File.createTempFile("picked", ".png");
        Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        return file;
    }

    private static void idle() {
        // Runs every task posted to the main looper up to now, which is how database events
        // arrive.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitForImage(ImageView view, int resource) throws InterruptedException {
        // Polls up to 200 times, sleeping 10 ms of real time and then advancing the looper 50 ms,
        // until the view holds a drawable from the wanted resource; after a timeout the assertion
        // reports the last drawable's id.
        for (int i = 0; i < 200 && (view.getDrawable() == null || shadowOf(view.getDrawable()).getCreatedFromResId() != resource); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(resource, shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
