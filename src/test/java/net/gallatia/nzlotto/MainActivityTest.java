package net.gallatia.nzlotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import app.analysis.LatestFragment;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsFiveTabsActionBarAndLatest() {
        MainActivity activity = launch(true).get();
        TabLayout tabs = activity.findViewById(R.id.main_tabs);
        String[] titles = {"Latest", "History", "Analysis", "Charts", "Lucky Dip"};
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        assertNotNull(activity.getSupportActionBar());
        assertTrue(showTab(activity, 0) instanceof LatestFragment);
    }
}
