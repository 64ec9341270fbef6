// Replacement for the MagicIndicator library, written from this app's calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A title view of CommonNavigator; fraction is 1 when its page is selected, 0 when away. */
public interface IPagerTitleView {
    void onSelectFraction(float fraction);
}
