package galbedex.lib.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * Activity whose content is the data-binding layout [getLayoutId], without a view model.
 */
abstract class BaseSimpleBindingActivity<B : ViewDataBinding> : AppCompatActivity() {
    lateinit var binding: B

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replaces setContentView; the binding must exist before its lifecycle owner is set.
        binding = DataBindingUtil.setContentView(this, getLayoutId())
        // LiveData bound in the layout reaches the views only with a lifecycle owner
        binding.lifecycleOwner = this
    }
}
