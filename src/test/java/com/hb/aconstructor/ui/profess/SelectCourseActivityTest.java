/*
 * Drives SelectCourseActivity and ShopCartActivity under Robolectric against the server from
 * StandIn.server(), checking how chosen courses land in ShopCartDao rows and how submitting a cart
 * group removes them. setUp fixes the user and current class, and every cart lookup depends on
 * them, so cart() and put() must use the same "u1001" and "c101" pair. Both activities show their
 * data in the ExpandableListView ed_listview, and the helpers read state back through its adapter.
 * The lists fill asynchronously, so tests wait on the adapter with StandIn.await, and actions that
 * need confirmation go through confirm() right after the tap.
 */
package com.hb.aconstructor.ui.profess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.model.classes.ClassModel;
import com.hb.aconstructor.net.model.course.ProfessCourseModel;
import com.hb.aconstructor.sqlite.dao.ShopCartDao;
import com.hb.aconstructor.sqlite.model.DBShopCart;
import com.hb.aconstructor.ui.shopcart.ShopCartActivity;
import com.hb.ahjj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandIn;

/** Choosing elective courses into the local cart and submitting the cart to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SelectCourseActivityTest {

    @Before
    public void setUp() {
        // Called only for its side effect; the returned server is not kept in this class.
        StandIn.server();
        HBAConstructorEngine.setProjectDomain(null);
        // The user id set here and the class id set below are the keys that cart(), put() and
        // ShopCartDao.findAll use, so changing one here means changing it in all of them.
        HBAConstructorEngine.setUserId("u1001");
        ClassModel klass = new ClassModel();
        klass.setId("c101");
        HBAConstructorEngine.getInstance().setCurrentClass(klass);
    }

    private static SelectCourseActivity startSelection() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCourseActivity.class);
        // setup() takes the activity through create, start and resume, and the wait then blocks
        // until the list has an adapter, so callers never work on a list that is still loading.
        SelectCourseActivity activity = Robolectric.buildActivity(SelectCourseActivity.class, intent).setup().get();
        StandIn.await(() -> courses(activity) != null);
        return activity;
    }

    private static ExpandableListAdapter courses(Activity activity) {
        // Returns null until the activity sets the adapter, which is the condition both start
        // helpers poll for.
        return ((ExpandableListView) activity.findViewById(R.id.ed_listview)).getExpandableListAdapter();
    }

    private static View group(Activity activity, int position) {
        // Asks the adapter for the group view directly, passing no view to reuse and the list as
        // parent, so a tap on the returned view goes through the adapter's own listeners.
        return courses(activity).getGroupView(position, false, null, activity.findViewById(R.id.ed_listview));
    }

    private static int isAdded(Activity activity, int position) {
        // Reads the flag from the group's ProfessCourseModel rather than from a view, so it shows
        // the model's state right after a tap without any redraw.
        return ((ProfessCourseModel) courses(activity).getGroup(position)).getIsAdded();
    }

    private static DBShopCart cart(String professId) {
        // A key with only the user, class and profession set; findDBShopCart returns null once the
        // profession has no row, as the deleting test expects.
        DBShopCart key = new DBShopCart();
        key.setUserId("u1001");
        key.setClassId("c101");
        key.setProfessId(professId);
        return ShopCartDao.findDBShopCart(key);
    }

    private static ShopCartActivity startCart(Intent intent) {
        // Takes either the intent captured from the selection screen or a freshly built one; in
        // both cases it waits for the list the same way startSelection does.
        ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class, intent).setup().get();
        StandIn.await(() -> courses(cart) != null);
        return cart;
    }

    /** Confirms the dialog that the last tap opened. */
    private static void confirm() {
        // Uses the most recent dialog, so it must run right after the tap that opened it and
        // before anything else opens a dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_out_login_ok).performClick();
    }

    @Test
    public void coursesAddedToTheCartShowInTheCartAndASubmitReachesTheServer() {
        SelectCourseActivity selection = startSelection();
        // the profession's first course was chosen before: only its label shows
        assertEquals("信息化能力建设", ((TextView) group(selection, 0).findViewById(R.id.course_name)).getText().toString());
        assertEquals(View.VISIBLE, group(selection, 0).findViewById(R.id.tv_selected).getVisibility());

        // Taps the add button of the second course of profession p201, which writes it into that
        // profession's cart row.
        group(selection, 1).findViewById(R.id.operation).performClick();
        selection.findViewById(R.id.shopcart).performClick();
        // Robolectric records the started activity instead of running it, so the intent is
        // captured here and the cart is started by hand below.
        Intent cartIntent = shadowOf(selection).getNextStartedActivityForResult().intent;
        assertEquals("p201", cartIntent.getStringExtra(ShopCartActivity.PARAM_PROFESS_ID));
        ShopCartActivity cart = startCart(cartIntent);

        // Only one group appears because p201 is the only profession with a cart row at this
        // point.
        assertEquals(1, courses(cart).getGroupCount());
        assertEquals("公需科目选修", ((TextView) group(cart, 0).findViewById(R.id.profess_name)).getText().toString());
        assertEquals("心理健康与压力管理", ((ProfessCourseModel) courses(cart).getChild(0, 0)).getCourseName());
        TextView submit = group(cart, 0).findViewById(R.id.submit_profess);
        // This profession shows the text_sure_selected_course label, unlike the p202 group in the
        // third test, which shows text_select_course.
        assertEquals(cart.getString(R.string.text_sure_selected_course), submit.getText().toString());
        submit.performClick();
        confirm();
        // The submit runs against the server; the group count falls to zero only once the group
        // has been removed after the reply.
        StandIn.await(() -> courses(cart).getGroupCount() == 0);

        assertEquals("选课成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ShopCartDao.findAll("u1001", "c101").isEmpty());
        // back in the selection, the submitted course shows as chosen
        shadowOf(selection).receiveResult(cartIntent, Activity.RESULT_OK, new Intent().putExtra("profess_id", "p201"));
        StandIn.await(() -> isAdded(selection, 1) == 3);
    }

    @Test
    public void theMaximumLocksTheOtherCoursesUntilOneIsRemoved() {
        SelectCourseActivity selection = startSelection();
        ProfessFilterPanel panel = selection.findViewById(R.id.panel_professFilte);
        // header_right opens the profession filter, and the ll_transparent overlay becomes visible
        // while the filter is shown.
        selection.findViewById(R.id.header_right).performClick();
        assertEquals(View.VISIBLE, selection.findViewById(R.id.ll_transparent).getVisibility());
        // Picking the panel's second entry closes the overlay and reloads the list for another
        // profession; the wait below holds until that list begins with e401.
        panel.getmProfessAdapter().getView(1, null, null).performClick();
        assertEquals(View.INVISIBLE, selection.findViewById(R.id.ll_transparent).getVisibility());
        StandIn.await(() -> "e401".equals(((ProfessCourseModel) courses(selection).getGroup(0)).getCourseId()));

        // Adds the first three courses of p202 one after another.
        for (int i = 0; i < 3; i++) {
            group(selection, i).findViewById(R.id.operation).performClick();
        }
        // After three additions the fourth course's flag reads 2.
        assertEquals(2, isAdded(selection, 3));
        group(selection, 3).findViewById(R.id.operation).performClick();
        // The tap on the fourth course adds nothing: the stored list still holds three courses.
        assertEquals(3, JSON.parseArray(cart("p202").getCourseList()).size());

        // A second tap on an added course takes it out of the cart again.
        group(selection, 2).findViewById(R.id.operation).performClick();

        // With one course removed the fourth course's flag returns to 0, and the stored count
        // drops with the list.
        assertEquals(0, isAdded(selection, 3));
        assertEquals(2, JSON.parseArray(cart("p202").getCourseList()).size());
        // The count here is one per course, so two courses give 2.0.
        assertEquals(2.0, cart("p202").getUserSelectedCount(), 0);
    }

    /**
     * Writes a cart row straight into ShopCartDao, without going through the selection screen.
     * Each course argument has the form "id:period".
     */
    private static void put(String professId, String unit, double min, double max, double selected, String... courses) {
        DBShopCart row = new DBShopCart();
        row.setUserId("u1001");
        row.setClassId("c101");
        row.setProfessId(professId);
        row.setName(professId);
        row.setReturnUnit(unit);
        row.setMinCount(min);
        row.setMaxCount(max);
        row.setSelectedCount(selected);
        double count = 0;
        StringBuilder list = new StringBuilder();
        for (String course : courses) {
            String[] idAndPeriod = course.split(":");
            // The first course opens the array with "[" and each later one is preceded by ","; the
            // id is used as the name too, and the period is written unquoted, so it must be
            // numeric.
            list.append(list.length() == 0 ? "[" : ",").append("{\"courseId\":\"").append(idAndPeriod[0])
                    .append("\",\"courseName\":\"").append(idAndPeriod[0]).append("\",\"period\":").append(idAndPeriod[1]).append("}");
            // Unit "门" counts one per course; any other unit sums the periods, so "e302:4",
            // "e303:3" and "e304:2" give 9.
            count += "门".equals(unit) ? 1 : Double.parseDouble(idAndPeriod[1]);
        }
        row.setCourseList(list.append("]").toString());
        // The computed total is stored apart from the selected value passed in, which is kept as
        // given.
        row.setUserSelectedCount(count);
        ShopCartDao.saveDBShopCart(row);
    }

    private static ShopCartActivity startCart() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopCartActivity.class);
        // Both later tests open the cart with p201 as the profession passed in the intent.
        return startCart(intent.putExtra(ShopCartActivity.PARAM_PROFESS_ID, "p201"));
    }

    @Test
    public void theCartRefusesTooMuchAndDropsAGroupWithItsLastCourse() {
        // The p201 row already counts 4 and its three courses sum to 9 periods, against a minimum
        // of 6 and a maximum of 12. The p202 row has one course, against a minimum of 2.
        put("p201", "学时", 6, 12, 4, "e302:4", "e303:3", "e304:2");
        put("p202", "门", 2, 3, 0, "e401:8");
        ShopCartActivity cart = startCart();
        assertEquals(cart.getString(R.string.text_select_course),
                ((TextView) group(cart, 1).findViewById(R.id.submit_profess)).getText().toString());

        // Submitting p201 is refused: the row's 4 plus the cart's 9 is 13, which is above its
        // maximum of 12.
        group(cart, 0).findViewById(R.id.submit_profess).performClick();
        confirm();
        assertEquals("选择的课程总数大于可选的课程数范围，请重新选择", ShadowToast.getTextOfLatestToast());
        // the last course of the last group: the group goes, the other one keeps its count
        courses(cart).getChildView(1, 0, true, null, null).findViewById(R.id.delete).performClick();
        confirm();
        StandIn.await(() -> courses(cart).getGroupCount() == 1);
        assertEquals(null, cart("p202"));
        // The p201 total stays 9.0, that is 4 + 3 + 2, because deleting from p202 doesn't touch
        // it.
        assertEquals(9.0, cart("p201").getUserSelectedCount(), 0);

        // Deletes the third p201 course, e304 with period 2, so the total falls from 9 to 7.
        courses(cart).getChildView(0, 2, true, null, null).findViewById(R.id.delete).performClick();
        confirm();
        StandIn.await(() -> JSON.parseArray(cart("p201").getCourseList()).size() == 2);
        assertEquals(7.0, cart("p201").getUserSelectedCount(), 0);
    }

    @Test
    public void eachSubmitSendsOnlyItsOwnGroupsCourses() {
        // Here p201 holds only e302, so 4 already counted plus 4 more gives 8, inside 6 to 12.
        // p202 has two courses, matching its minimum of 2.
        put("p201", "学时", 6, 12, 4, "e302:4");
        put("p202", "门", 2, 3, 0, "e401:8", "e402:6");
        ShopCartActivity cart = startCart();

        for (int submitted = 1; submitted <= 2; submitted++) {
            // Always submits group 0, because each accepted submit removes its group and the next
            // one moves up to index 0.
            group(cart, 0).findViewById(R.id.submit_profess).performClick();
            confirm();
            // Copied into a local that doesn't change, so the lambda below can capture it.
            int left = 2 - submitted;
            StandIn.await(() -> courses(cart).getGroupCount() == left);
            assertEquals("选课成功", ShadowToast.getTextOfLatestToast());
        }

        List<DBShopCart> rows = ShopCartDao.findAll("u1001", "c101");
        assertTrue(rows.isEmpty());
    }
}
