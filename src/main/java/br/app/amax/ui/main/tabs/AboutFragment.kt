package br.app.amax.ui.main.tabs

import android.view.LayoutInflater
import android.view.ViewGroup
import br.app.amax.BuildConfig
import br.app.amax.R
import br.app.amax.common.ui.BaseFragment
import br.app.amax.common.utils.PrefUtil
import br.app.amax.common.utils.StringUtils
import br.app.amax.databinding.FragmentAboutBinding
import org.welrivel.sdk.AbtoApplication

/**
 * App name, app version and SDK build; shown as a tab and from the drawer.
 */
class AboutFragment : BaseFragment<FragmentAboutBinding>() {

    /**
     * Nothing is loaded ahead of time; every value shown is read while the views are made.
     */
    override fun initData() {}

    override fun inflate(inflater: LayoutInflater, container: ViewGroup?): FragmentAboutBinding =
        FragmentAboutBinding.inflate(inflater, container, false)

    /**
     * Every text is set again each time the view is created, so a rebuilt view shows current
     * values.
     */
    override fun initViews() {
        binding.tvAppName.text = PrefUtil.appName
        binding.tvVersion.text = getString(R.string.about_version, BuildConfig.VERSION_NAME)
        // An unparsable build date is shown as it is.
        binding.tvSdkBuild.text = getString(R.string.about_sdk_build,
            StringUtils.formatBuildDate(AbtoApplication.BUILD) ?: AbtoApplication.BUILD)
    }
}
