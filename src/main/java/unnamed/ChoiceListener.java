package unnamed;

// told when a ChoiceBox moves to another option
public interface ChoiceListener {
    void orientationChanged(int oldIndex, int index);
}
