package selection;

import databinding.SelectionBarBinding;

import java.util.function.Consumer;

/** The select-all bar of a list: a tap on its box selects or clears every item. */
public final class SelectionPanel {
    public final Object binding;
    public boolean allSelected;

    public SelectionPanel(SelectionBarBinding binding, Consumer<Boolean> onSelectAll) {
        this.binding = binding;
        binding.selectAllBox.setOnClickListener(v -> onSelectAll.accept(binding.selectAllBox.isChecked()));
    }

    /** Shows the select-all state. */
    public void setSelectAll(boolean all) {
        ((SelectionBarBinding) binding).selectAllBox.setChecked(all);
    }
}
