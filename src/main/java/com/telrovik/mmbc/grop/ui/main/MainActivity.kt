/*
 * Hosts a two-page ViewPager2 whose pages are changed only by two tab labels, and starts the view
 * model's data loading on each creation. The view model is created on first access, from this
 * activity's ViewModel store and the factory that FactoryProvider returns.
 */
package com.telrovik.mmbc.grop.ui.main

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager2.widget.ViewPager2
import app.main.pager.MainPagerAdapter
import androidx.appcompat.app.AppCompatActivity
import com.telrovik.mmbc.droicatpad.R
import com.gyf.immersionbar.ImmersionBar
import androidx.lifecycle.ViewModelLazy

class MainActivity : AppCompatActivity() {
    private val viewModel: MainViewModel by ViewModelLazy(
        MainViewModel::class,
        ViewModelStoreProvider(this),
        // falls back to the activity's default factory when no factory is given
        FactoryProvider ?: DefaultViewModelFactoryProvider(this)
    )
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val mBarUtils = ImmersionBar.with(this)
        mBarUtils.statusBarDarkFont(true, 0.2f)
        mBarUtils.navigationBarDarkIcon(true, 0.2f)
        mBarUtils.init()
        val pager = this.findViewById<ViewPager2>(R.id.pager_main)
        pager.adapter = MainPagerAdapter(this)
        // Swiping is turned off, so the two TabClickListener instances are the only way to change
        // pages.
        pager.isUserInputEnabled = false
        this.findViewById<AppCompatTextView>(R.id.tv_main).setOnClickListener(TabClickListener(0, this))
        this.findViewById<AppCompatTextView>(R.id.tv_mine).setOnClickListener(TabClickListener(1, this))
        // Called on every onCreate, so a recreated activity loads again even though the same view
        // model is reused from the store.
        viewModel.loadData()
    }

    private val preRepo by lazy(PreRepoProvider)
}
