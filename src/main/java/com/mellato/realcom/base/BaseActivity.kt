/*
 * Base for ViewModel-backed activities. onCreate first has the subclass inject itself from the
 * application's component, then obtains the ViewModel through the injected factory, and only then
 * calls observeViewModel. The ViewModel class is read by reflection from the subclass's generic
 * type argument.
 */
package com.mellato.realcom.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.mellato.realcom.application.RealcomApplication
import com.mellato.realcom.injection.component.AppComponent
import java.lang.reflect.ParameterizedType
import javax.inject.Inject

abstract class BaseActivity<VM : ViewModel> : AppCompatActivity() {

    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    abstract fun injectComponent(appComponent: AppComponent)
    abstract fun observeViewModel()

    lateinit var viewModel: VM
        protected set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the next line: vmFactory is lateinit and is only filled by this
        // injection.
        injectComponent((application as RealcomApplication).appComponent)
        viewModel = ViewModelProvider(this, vmFactory)[getJavaClass()]
        observeViewModel()
    }

    fun <T> getJavaClass(): Class<T> {
        // Inspects only the direct superclass. So `class A : BaseActivity<AViewModel>()` yields
        // AViewModel, while a subclass of A is not parameterized and the cast fails.
        val types = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments
        return types[0] as Class<T>
    }
}
