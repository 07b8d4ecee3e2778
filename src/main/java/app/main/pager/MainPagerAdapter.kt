/*
 * Supplies a ViewPager2 with two pages, HomeFragment at position 0 and MineFragment at position 1.
 * Both are built once with the adapter and returned by position.
 */
package app.main.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.telrovik.mmbc.grop.ui.main.fragment.HomeFragment
import com.telrovik.mmbc.grop.ui.main.fragment.MineFragment

class MainPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = fragments.size
    private val fragments = listOf(HomeFragment(), MineFragment())

    override fun createFragment(position: Int): Fragment = fragments[position]
}
