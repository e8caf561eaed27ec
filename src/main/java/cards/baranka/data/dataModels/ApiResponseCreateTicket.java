package cards.baranka.data.dataModels;

/** result_code 0 means the ticket was created; autocompleted is "1" when it was paid at once. */
public class ApiResponseCreateTicket {
    public int result_code;
    public String autocompleted;
    public String error_desc;
}
