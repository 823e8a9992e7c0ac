/*
 * Follows one address from SettingActivity into DirectionActivity. The address is created in
 * NewDirectionActivity by picking country, province and city from dialogs and typing the other
 * fields, then it is edited and deleted. Each change is checked on the list, reloaded by pausing
 * and resuming the screen, and on the server through api/address/list. start is shared from
 * PendingActivityTest.
 */
package com.example.alexa.ole.view;

import static com.example.alexa.ole.view.PendingActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.alexa.ole.R;
import com.example.alexa.ole.StandIn;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 8 from Settings: new address with the area tree, edit it, delete it; the list reloads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DirectionActivityTest {

    @Test
    public void settingsAddsEditsAndDeletesAnAddress() throws Exception {
        StandIn.url();
        String token = StandIn.logIn();
        SettingActivity settings = start(SettingActivity.class, null);
        settings.findViewById(R.id.btnDirection).performClick();
        // The intent Settings started is replayed into a kept controller, so the list screen can
        // later be paused and resumed.
        ActivityController<DirectionActivity> c = Robolectric.buildActivity(DirectionActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        DirectionActivity dir = c.get();
        dir.findViewById(R.id.btn_new_direction).performClick();
        NewDirectionActivity form = start(NewDirectionActivity.class, shadowOf(dir).getNextStartedActivity());
        // Saving the untouched form is refused with the blanck_fields toast.
        form.findViewById(R.id.btn_save_direction).performClick();
        assertEquals(form.getString(R.string.blanck_fields), ShadowToast.getTextOfLatestToast());
        pick(form, R.id.frame_country, "España");
        pick(form, R.id.frame_province, "Madrid");
        pick(form, R.id.frame_city_select, "Getafe");
        type(form, R.id.edt_receiver, "Nuria Soto");
        type(form, R.id.edt_phone, "622000111");
        type(form, R.id.edt_street, "Calle Luna 5");
        type(form, R.id.edt_postal_code, "28901");
        // another province, or the country again, wants its city chosen again
        pick(form, R.id.frame_province, "Barcelona");
        // Switching the province to Barcelona cleared the city, so saving is refused until
        // Badalona is picked. Picking España again clears the province and city alike.
        refusedBlank(form);
        pick(form, R.id.frame_city_select, "Badalona");
        pick(form, R.id.frame_country, "España");
        refusedBlank(form);
        // Back to Madrid and Getafe, so the saved record must carry those ids.
        pick(form, R.id.frame_province, "Madrid");
        pick(form, R.id.frame_city_select, "Getafe");
        form.findViewById(R.id.btn_save_direction).performClick();
        StandIn.waitUntil("the saved address", form::isFinishing);
        JsonObject saved = find(token, "Nuria Soto");
        // The three values are joined into one string so a single assert checks province 10, city
        // Getafe and area 102.
        assertEquals("10/Getafe/102", saved.get("provinceId").getAsString() + "/" + saved.get("cityName").getAsString()
                + "/" + saved.get("areaId").getAsString());

        // Resuming the list screen makes it reload, which is how the new row appears.
        c.pause().resume();
        RecyclerView list = dir.findViewById(R.id.recycler_direction);
        StandIn.waitUntil("the new row", () -> row(list, "Nuria Soto") != null);
        // The tapped row opens the form already filled in, checked through the street field.
        row(list, "Nuria Soto").performClick();
        NewDirectionActivity edit = start(NewDirectionActivity.class, shadowOf(dir).getNextStartedActivity());
        assertEquals("Calle Luna 5", ((EditText) edit.findViewById(R.id.edt_street)).getText().toString());
        type(edit, R.id.edt_phone, "633444555");
        edit.findViewById(R.id.btn_save_direction).performClick();
        StandIn.waitUntil("the update", edit::isFinishing);
        JsonObject updated = find(token, "Nuria Soto");
        // An unchanged addressId shows the edit updated the record instead of adding a second one.
        assertEquals(saved.get("addressId"), updated.get("addressId"));
        assertEquals("633444555", updated.get("phone").getAsString());

        c.pause().resume();
        StandIn.waitUntil("the reload", () -> row(list, "Nuria Soto") != null);
        row(list, "Nuria Soto").findViewById(R.id.btn_address_delete).performClick();
        // Confirming the dialog's positive button is what sends the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitUntil("the row gone", () -> row(list, "Nuria Soto") == null);
        assertEquals(null, find(token, "Nuria Soto"));
    }

    /**
     * Resetting first means the assert sees the toast from this click, not an identical one left
     * by an earlier refusal.
     */
    private static void refusedBlank(NewDirectionActivity form) {
        ShadowToast.reset();
        form.findViewById(R.id.btn_save_direction).performClick();
        assertEquals(form.getString(R.string.blanck_fields), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The frame is clicked again on each poll until a dialog is showing, in case its data is still
     * loading. The item is matched by toString and clicked by position. The dialog must then be
     * closed, so the final assert also fails when no item matched.
     */
    private static void pick(Activity a, int frame, String item) {
        StandIn.waitUntil("the picker", () -> {
            a.findViewById(frame).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItemAtPosition(i).toString().equals(item)) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
            }
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Looks only at attached child views, so a row scrolled out of view is not found; the tall
     * h2000dp screen keeps every row laid out. Returns the first row whose name equals man, or
     * null.
     */
    static View row(RecyclerView list, String man) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_address_name)).getText().toString().equals(man)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Returns the first address whose man field matches, or null when none does, which is how the
     * deletion is confirmed.
     */
    private static JsonObject find(String token, String man) throws Exception {
        for (JsonElement e : StandIn.post("api/address/list", "token", token).getAsJsonArray("data")) {
            if (e.getAsJsonObject().get("man").getAsString().equals(man)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
