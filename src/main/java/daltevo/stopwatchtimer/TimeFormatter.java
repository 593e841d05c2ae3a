/*
 * Splits a Timer's elapsed milliseconds into hour, minute, second and millisecond fields and
 * renders them as zero-padded text in reused StringBuilders. Call updateFromTimer first, because
 * the getters only read the stored fields. Each getter returns its live buffer, and the next call
 * that uses the same buffer overwrites it.
 */
package daltevo.stopwatchtimer;

public class TimeFormatter {

    private StringBuilder fullTimeBuffer = new StringBuilder();
    private StringBuilder textBuffer = new StringBuilder();
    private StringBuilder minutesBuffer = new StringBuilder();
    private int milliseconds;
    private int seconds;
    private int minutes;
    private int hours;

    // Appends value as exactly `digits` decimal digits, zero-padded on the left
    private static void appendPadded(StringBuilder out, int value, int digits) {
        int start = out.length();
        // Inserting each low digit at start builds the number right to left, e.g. value 7 with 3
        // digits gives "007". Values wider than the width lose their high digits, e.g. 123 with 2
        // digits gives "23".
        for(int i = 0; i < digits; i++){
            out.insert(start, (char)('0' + (value % 10)));
            value /= 10;
        }
    }

    /**
     * Example: 3723456 ms gives 01:02:03.456.
     */
    public CharSequence getFullTime(){
        fullTimeBuffer.setLength(0);
        appendPadded(fullTimeBuffer, hours, 2);
        fullTimeBuffer.append(':');
        appendPadded(fullTimeBuffer, minutes, 2);
        fullTimeBuffer.append(':');
        appendPadded(fullTimeBuffer, seconds, 2);
        fullTimeBuffer.append('.');
        appendPadded(fullTimeBuffer, milliseconds, 3);
        return fullTimeBuffer;
    }

    /**
     * Example: ms = 3723456 gives milliseconds = 456, seconds = 3723 % 60 = 3, minutes = 3723 / 60
     * % 60 = 2, hours = 1 % 24 = 1.
     */
    public void updateFromTimer(Timer timer) {
        long ms = timer.getRunningTime();
        milliseconds = (int)(ms % 1000);
        seconds = (int)(ms / 1000) % 60;
        minutes = (int)(ms / (1000 * 60)) % 60;
        // Hours wrap at 24, so exactly one day of elapsed time shows as 00 again.
        hours = (int)(ms / (1000 * 60 * 60)) % 24;
    }

    public CharSequence getSecondsText() {
        textBuffer.setLength(0);
        appendPadded(textBuffer, seconds, 2);
        return textBuffer;
    }

    /**
     * Shares textBuffer with getSecondsText, so calling one overwrites the other's result.
     */
    public CharSequence getMillisecondsText() {
        textBuffer.setLength(0);
        appendPadded(textBuffer, milliseconds, 3);
        return textBuffer;
    }

    public CharSequence getMinutesText() {
        minutesBuffer.setLength(0);
        appendPadded(minutesBuffer, minutes, 2);
        return minutesBuffer;
    }
}
