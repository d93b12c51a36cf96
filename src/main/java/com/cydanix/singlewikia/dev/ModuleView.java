/*
 * Row view showing a module's name next to an on/off switch, and carrying the ModuleType it stands
 * for. Every constructor inflates item_module and caches the label and switch, so the setters and
 * isChecked work right after construction. The type is only stored and handed back by getType; it
 * is null until setType is called.
 */
package com.cydanix.singlewikia.dev;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.module.ModuleType;

public class ModuleView extends FrameLayout {
  private TextView moduleName;
  private Switch moduleSwitch;
  private ModuleType type;

  public ModuleView(Context context) {
    super(context);
    initView();
  }

  public ModuleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public ModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    // Inflating with this as root attaches the layout as a child, which lets findViewById on this
    // view find the label and switch.
    inflate(getContext(), R.layout.item_module, this);
    moduleName = (TextView) findViewById(R.id.module_name);
    moduleSwitch = (Switch) findViewById(R.id.module_switch);
  }

  public void setModuleName(String moduleName) {
    this.moduleName.setText(moduleName);
  }

  public void setModuleChecked(boolean checked) {
    moduleSwitch.setChecked(checked);
  }

  public boolean isChecked() {
    return moduleSwitch.isChecked();
  }

  public void setType(ModuleType type) {
    this.type = type;
  }

  public ModuleType getType() {
    return type;
  }
}
