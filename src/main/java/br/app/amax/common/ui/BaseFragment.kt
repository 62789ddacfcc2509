/*
 * A base fragment that inflates a ViewBinding through the subclass and calls initData in onCreate
 * and initViews once the view exists. It drops the binding in onDestroyView. It also forwards
 * permission results to PermissionUtil and wraps Navigation component calls on this fragment's
 * NavController.
 */
package br.app.amax.common.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import br.app.amax.common.utils.PermissionUtil
import br.app.amax.ui.MainActivity

abstract class BaseFragment<Binding : ViewBinding> : Fragment() {
    protected var _binding: Binding? = null
    /**
     * Throws outside the window from onCreateView to onDestroyView.
     */
    protected val binding get() = _binding!!


    abstract fun inflate(inflater: LayoutInflater, container: ViewGroup?): Binding

    abstract fun initViews()

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the request code and grant results are passed on; the permission names are dropped.
        PermissionUtil.onRequestPermissionsResult(requestCode, grantResults)
    }

    fun getAct(): MainActivity {
        // Throws ClassCastException if the host is not a MainActivity, or if the fragment is
        // detached.
        return activity as MainActivity
    }

    fun nav(id: Int) {
        findNavController().navigate(id)
    }

    fun nav(direction: NavDirections) {
        findNavController().navigate(direction)
    }

    /**
     * Returns whether a destination was actually popped.
     */
    fun back() = findNavController().popBackStack()
}
