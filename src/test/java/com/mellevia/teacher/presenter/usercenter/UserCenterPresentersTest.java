package com.mellevia.teacher.presenter.usercenter;

import android.os.Looper;

import com.mellevia.teacher.Start;
import com.mellevia.teacher.data.protocol.PublicSchoolArea;
import com.mellevia.teacher.data.protocol.PublicSchoolName;
import com.mellevia.teacher.data.protocol.UserInfo;
import com.mellevia.teacher.presenter.usercenter.view.IAreaChooserView;
import com.mellevia.teacher.presenter.usercenter.view.ILoginView;
import com.mellevia.teacher.presenter.usercenter.view.ISchoolChooserView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The user-center presenters that no screen holds yet, with a view as a screen would give them: areas, an area's schools for a grade, a login. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterPresentersTest {
    final List<String> seen = new ArrayList<>();

    class View implements IAreaChooserView, ISchoolChooserView, ILoginView {
        public void showLoading() { }
        public void hideLoading() { }
        public void onError(String msg) { seen.add("error " + msg); }
        public void onAreaListResult(List<PublicSchoolArea> areas) { for (PublicSchoolArea a : areas) seen.add(a.getArea_name()); }
        public void onSchoolListResult(List<PublicSchoolName> groups) { for (PublicSchoolName g : groups) seen.add(g.getPy_initials() + " " + g.getChild().get(0).getSchool_name()); }
        public void onLoginResult(UserInfo userInfo) { seen.add("logged in"); }
    }

    /** Real time for the request while the main looper delivers its answer. */
    void await(int answers) throws InterruptedException {
        for (int t = 0; t < 100 && seen.size() < answers; t++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void areasSchoolsOfAGradeAndALoginReachTheirViews() throws Exception {
        Start.port();
        AreaChooserPresenter areas = new AreaChooserPresenter();
        areas.setMView(new View());
        areas.getAreaList("1");
        await(3);
        assertEquals(List.of("海淀区", "朝阳区", "西城区"), seen);
        seen.clear();
        // 初一 (grade 7) is a middle-school grade: 海淀's two middle schools, by the initials of their names
        SchoolChooserPresenter schools = new SchoolChooserPresenter();
        schools.setMView(new View());
        schools.getSchoolList("1", "7");
        await(2);
        assertEquals(List.of("B 北大附中", "R 人大附中"), seen);
        seen.clear();
        LoginPresenter login = new LoginPresenter();
        login.setMView(new View());
        login.login("13800000001", "wrong2024");
        await(1);
        login.login("13800000001", "wang2024");
        await(2);
        assertEquals(List.of("error 密码错误", "logged in"), seen);
    }
}
