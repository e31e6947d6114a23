package app.files;

import java.util.NoSuchElementException;

// Итератор по значениям LongArrayList, начиная с заданной позиции.
class LongListIterator implements LongIterator {

    private int index;           // текущая позиция курсора в связанном списке
    int lastIndex;               // индекс последнего возвращённого элемента
    final LongArrayList list;    // связанный список long-значений

    LongListIterator(LongArrayList list, int index) {
        this.index = 0;
        this.lastIndex = -1;
        this.list = list;
        this.index = index;
    }

    @Override
    public boolean hasNext() {
        if (this.index < this.list.size()) {
            return true;
        }
        return false;
    }

    @Override
    public long nextLong() {
        try {
            long result = this.list.get(this.index);
            this.lastIndex = this.index;
            this.index++;
            return result;
        } catch (IndexOutOfBoundsException e) {
            throw new NoSuchElementException();
        }
    }
}
