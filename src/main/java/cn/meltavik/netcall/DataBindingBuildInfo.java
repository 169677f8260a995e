/*
 * An empty class whose only content is the BindingBuildInfo marker annotation.
 */
package cn.meltavik.netcall;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingBuildInfo {

}
