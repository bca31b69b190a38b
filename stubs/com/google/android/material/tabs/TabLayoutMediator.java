// Stand-in for com.google.android.material.tabs.TabLayoutMediator (Material Components): makes one tab per
// page and lets a strategy label each.
package com.google.android.material.tabs;

public final class TabLayoutMediator {
    public interface TabConfigurationStrategy {
        void onConfigureTab(TabLayout.Tab tab, int position);
    }

    private final TabLayout tabLayout;
    private final int pageCount;
    private final TabConfigurationStrategy strategy;

    public TabLayoutMediator(TabLayout tabLayout, int pageCount, TabConfigurationStrategy strategy) {
        this.tabLayout = tabLayout;
        this.pageCount = pageCount;
        this.strategy = strategy;
    }

    /**
     * Builds the tabs once from a fixed count, unlike the library, which follows a ViewPager2.
     */
    public void attach() {
        tabLayout.removeAllTabs();
        for (int i = 0; i < pageCount; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            strategy.onConfigureTab(tab, i);
            tabLayout.addTab(tab);
        }
    }
}
