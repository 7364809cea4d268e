package unnamed;

// lays the items of a container out in rows of this many columns
public final class GridLayout {
    final int columns;

    public GridLayout(int columns) {
        this.columns = columns;
    }
}
