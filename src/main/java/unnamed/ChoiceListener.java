package unnamed;

// told when a ChoiceBox moves to another option
public interface ChoiceListener {
    void choiceChanged(int oldIndex, int index);
}
