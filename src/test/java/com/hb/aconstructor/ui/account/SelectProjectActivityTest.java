/*
 * Checks SelectProjectActivity and the older AreaActivity against the project directory in the
 * server's account data. The test registers itself on the default EventBus in setUp and
 * unregisters in tearDown. Its onProject subscriber stores the ProjectModel posted under
 * .PROJECT_MODEL, and tests await chosen to see a pick handed on. start() builds the picker and
 * waits until the area list has a row. adapter() and row() unwrap the HeaderViewListAdapter to
 * reach the app's BaseAdapter and a row's name view.
 */
package com.hb.aconstructor.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hb.aconstructor.biz.service.AccountService;
import com.hb.aconstructor.net.model.account.ProjectModel;
import com.hb.ahjj.R;
import com.hb.common.android.view.BaseAdapter;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.StandInServer;

/** The area and project pickers over the stand-in's project directory. */
@RunWith(RobolectricTestRunner.class)
public class SelectProjectActivityTest {
    private StandInServer server;
    private ProjectModel chosen;

    /**
     * Receives only posts with this tag. chosen stays null until one arrives, which is what the
     * tests wait for.
     */
    @Subcriber(tag = ".PROJECT_MODEL")
    private void onProject(ProjectModel model) {
        chosen = model;
    }

    @Before
    public void setUp() {
        server = StandIn.server();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistered so posts from later tests do not reach this instance.
        EventBus.getDefault().unregister(this);
    }

    private static BaseAdapter<?> adapter(SelectProjectActivity activity, int listId) {
        ListView list = activity.findViewById(listId);
        return (BaseAdapter<?>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static View row(BaseAdapter<?> adapter, int position) {
        // The click target is the row's tv_area_name view, and the row is built with no parent.
        return adapter.getView(position, null, null).findViewById(R.id.tv_area_name);
    }

    private SelectProjectActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectProjectActivity.class);
        SelectProjectActivity picker = Robolectric.buildActivity(SelectProjectActivity.class, intent).setup().get();
        // Areas arrive asynchronously, so the picker is returned only once the left list has a
        // row.
        StandIn.await(() -> adapter(picker, R.id.lv_left_content).getCount() > 0);
        return picker;
    }

    @Test
    public void listsTheServersAreasAndProjectsAndHandsTheChosenProjectOn() {
        // Recording a project beforehand makes the recent-area block visible, with that project
        // first.
        AccountService.updateProject(project("hf-gq", "合肥市工勤技能人员培训"));
        SelectProjectActivity picker = start();
        BaseAdapter<?> areas = adapter(picker, R.id.lv_left_content);
        BaseAdapter<?> projects = adapter(picker, R.id.lv_right_content);

        assertEquals(View.VISIBLE, picker.findViewById(R.id.layout_recent_area).getVisibility());
        GridView recent = picker.findViewById(R.id.area_recent_gv);
        assertEquals("合肥市工勤技能人员培训", ((ProjectModel) recent.getAdapter().getItem(0)).getProjectName());
        // Two areas are listed. The right list starts with the first area's two projects and drops
        // to one after area 1 is clicked.
        assertEquals(2, areas.getCount());
        assertEquals("芜湖市", ((TextView) row(areas, 1)).getText().toString());
        assertEquals(2, projects.getCount());

        row(areas, 1).performClick();
        assertEquals(1, projects.getCount());
        View project = row(projects, 0);
        assertEquals("芜湖市专业技术人员继续教育", ((TextView) project).getText().toString());
        project.performClick();
        StandIn.await(() -> chosen != null);

        assertEquals("wh-zj", chosen.getProjectId());
        // The chosen project carries the server's own base URL as its domain, and the picker
        // finishes after handing it on.
        assertEquals(server.baseUrl(), chosen.getProjectDomain());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aProjectWithoutDomainIsRefused() {
        // Blanks the domain of the first area's first project. Picking it then gives the
        // wrong_project_domain toast and keeps the picker open.
        JSONObject hefei = server.data("account").getJSONArray("areaList").getJSONObject(0);
        hefei.getJSONArray("projectList").getJSONObject(0).put("projectDomain", "");
        SelectProjectActivity picker = start();

        row(adapter(picker, R.id.lv_right_content), 0).performClick();

        assertEquals(picker.getString(R.string.wrong_project_domain), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void theOlderPickerListsAllProjectsOfTheSameRequest() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AreaActivity.class);
        AreaActivity picker = Robolectric.buildActivity(AreaActivity.class, intent).setup().get();
        ListView list = picker.findViewById(R.id.area_lv);
        AreaAdapter1 projects = (AreaAdapter1) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        StandIn.await(() -> projects.getData().size() > 0);

        // getData holds all three projects from the response, while getCount reports a single row.
        // That row's area_tv3 picks wh-zj.
        assertEquals(3, projects.getData().size());
        assertEquals(1, projects.getCount());
        projects.getView(0, null, null).findViewById(R.id.area_tv3).performClick();
        StandIn.await(() -> chosen != null);

        assertEquals("wh-zj", chosen.getProjectId());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void onFirstLaunchASecondBackLeavesThePickerAndTheGuide() {
        SelectProjectActivity picker = start();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);

        // The first Back, sent as down then up, only shows check_again_exit. The second one
        // finishes the picker.
        picker.dispatchKeyEvent(down);
        picker.dispatchKeyEvent(up);
        assertEquals(picker.getString(R.string.check_again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        picker.dispatchKeyEvent(down);
        picker.dispatchKeyEvent(up);

        assertTrue(picker.isFinishing());
    }

    private static ProjectModel project(String id, String name) {
        ProjectModel model = new ProjectModel();
        model.setProjectId(id);
        model.setProjectName(name);
        // Every project built here gets the same domain; only the ID and name vary.
        model.setProjectDomain("http://localhost/");
        return model;
    }
}
