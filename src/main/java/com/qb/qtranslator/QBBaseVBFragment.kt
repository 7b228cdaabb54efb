/*
 * Builds on QBBaseFragment to add a view binding that exists only while the view does.
 * createBinding is called in onCreateView, and the binding is cleared in onDestroyView.
 */
package com.qb.qtranslator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import viewbinding.ViewBindingBase

abstract class QBBaseVBFragment<VB : ViewBindingBase> : QBBaseFragment() {

    private var _binding: VB? = null

    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    val binding get() = _binding!!

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = createBinding(inflater, container)
        return binding.root
    }

}
