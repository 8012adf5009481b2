/*
 * Converts the numeric position and category ids, education keys, contract keys and language
 * labels that the app passes around into text from its string resources, and turns spinner
 * positions and position ids back into keys and filter ids. Every lookup resolves resources
 * through ELApplication.getContext() at call time, except the language map, which is filled once
 * when the class initializes. getPositionName, getCategoryNameUsingWSCategoryOrPositionID and
 * getPositionIdForFilter each keep their own copy of the same grouping of position ids, so an id
 * must be added to all three to be named, categorized and filtered the same way.
 * getEducationKeyFromSpinner and getEducationSpinnerPosition are near-inverses over spinner
 * positions 1 to 7.
 */
package com.el.empregoligadobr.Utils;

import android.content.Context;

import com.el.empregoligadobr.ELApplication;
import com.el.empregoligadobr.R;

import java.util.HashMap;
import java.util.Set;

public class ELUtils {

    /**
     * Shares the value 999 with INDEED_JOB_POSITION, so code that receives 999 cannot tell these
     * two meanings apart from the number alone.
     */
    public static final int INTERVIEW_WITHOUT_DATE = 999;
    public static final String RETURN_TO = "RETURN_TO";
    /**
     * PROFILE_SCREEN and SCHEDULE_DETAILS_SCREEN are both 0, and JOB_DESCRIPTION_SCREEN and
     * JOBS_NEAR_HOME_SCREEN are both 1, so code that reads one of these ids must already know
     * which set of screens it was written from.
     */
    public static final int PROFILE_SCREEN = 0;
    public static final int SCHEDULE_DETAILS_SCREEN = 0;
    public static final int JOB_DESCRIPTION_SCREEN = 1;
    public static final int JOBS_NEAR_HOME_SCREEN = 1;
    public static final int JOBS_NEAR_YOU_SCREEN = 2;
    /**
     * The screen ids jump from 2 to 10, so they are not a contiguous range and have to be compared
     * by value rather than used as indexes.
     */
    public static final int JOBS_IN_YOUR_CITY_SCREEN = 10;
    /**
     * getPositionIdForFilter maps this value to 0 rather than to a group id, while getPositionName
     * and getCategoryNameUsingWSCategoryOrPositionID have no case for 999 and fall back to their
     * telemarketing defaults.
     */
    public static final int INDEED_JOB_POSITION = 999;
    public static final int MAXIMUM_CREDITS_NUMBER = 10;
    /**
     * Built during class initialization, which the first call to any static method here triggers;
     * reading the int constants above does not, because they are compile-time constants. The texts
     * are resolved once, so a later change of the app's language is not reflected in this map
     * while the process lives.
     */
    private static final HashMap<String, String> languagesMap = createLanguagesMap();

    /**
     * Keys are the resolved texts of the language_br, language_en and language_es resources and
     * values the matching language_value_ texts. If two key resources resolve to the same text,
     * the later put overwrites the earlier one and the map holds fewer than three entries.
     */
    private static HashMap<String, String> createLanguagesMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put(ELApplication.getContext().getString(R.string.language_br), ELApplication.getContext().getString(R.string.language_value_br));
        map.put(ELApplication.getContext().getString(R.string.language_en), ELApplication.getContext().getString(R.string.language_value_en));
        map.put(ELApplication.getContext().getString(R.string.language_es), ELApplication.getContext().getString(R.string.language_value_es));

        return map;
    }

    /**
     * Each known id returns its own resource text; ids 1 and 2 share one text. Ids with no case,
     * such as 4, 8, 13 or 999, reach the default, which returns the same text as id 1, so a caller
     * cannot detect an unknown id from the result. For example 35 gives torneiro_industrial and 4
     * gives call_center_telemarketing.
     */
    public static String getPositionName(int automatorPositionID) {
        switch (automatorPositionID) {
            case 1:
            case 2:
                return ELApplication.getContext().getResources().getString(R.string.call_center_telemarketing);
            case 3:
                return ELApplication.getContext().getResources().getString(R.string.call_center_ativo_telemarketing);
            case 5:
                return ELApplication.getContext().getResources().getString(R.string.recepcionista_administrativo);
            case 6:
                return ELApplication.getContext().getResources().getString(R.string.escriturario_administrativo);
            case 7:
                return ELApplication.getContext().getResources().getString(R.string.help_desc_telemarketing);
            case 10:
                return ELApplication.getContext().getResources().getString(R.string.assistente_adm_administrativo);
            case 11:
                return ELApplication.getContext().getResources().getString(R.string.office_boy_administrativo);
            case 12:
                return ELApplication.getContext().getResources().getString(R.string.secretaria_administrativo);
            case 19:
                return ELApplication.getContext().getResources().getString(R.string.vendedor_vendas);
            case 20:
                return ELApplication.getContext().getResources().getString(R.string.promotor_vendas);
            case 21:
                return ELApplication.getContext().getResources().getString(R.string.balconista_vendas);
            case 22:
                return ELApplication.getContext().getResources().getString(R.string.assistente_vendas);
            case 23:
                return ELApplication.getContext().getResources().getString(R.string.atendente_vendas);
            case 24:
                return ELApplication.getContext().getResources().getString(R.string.pedreiro_construcao);
            case 26:
                return ELApplication.getContext().getResources().getString(R.string.eletricista_construcao);
            case 27:
                return ELApplication.getContext().getResources().getString(R.string.carpinteiro_construcao);
            case 30:
                return ELApplication.getContext().getResources().getString(R.string.encanador_construcao);
            case 32:
                return ELApplication.getContext().getResources().getString(R.string.pintor_construcao);
            case 33:
                return ELApplication.getContext().getResources().getString(R.string.aux_prod_industrial);
            case 34:
                return ELApplication.getContext().getResources().getString(R.string.operador_maquinas_industrial);
            case 35:
                return ELApplication.getContext().getResources().getString(R.string.torneiro_industrial);
            case 36:
                return ELApplication.getContext().getResources().getString(R.string.soldador_industrial);
            case 37:
                return ELApplication.getContext().getResources().getString(R.string.mecanico_industrial);
            case 38:
                return ELApplication.getContext().getResources().getString(R.string.ferramenteiro_industrial);
            case 39:
                return ELApplication.getContext().getResources().getString(R.string.serralheiro_industrial);
            case 40:
                return ELApplication.getContext().getResources().getString(R.string.motorista_transporte);
            case 41:
                return ELApplication.getContext().getResources().getString(R.string.manobrista_transporte);
            case 42:
                return ELApplication.getContext().getResources().getString(R.string.entregador_transporte);
            case 43:
                return ELApplication.getContext().getResources().getString(R.string.garcom_restaurante);
            case 44:
                return ELApplication.getContext().getResources().getString(R.string.cozinheiro_restaurante);
            case 45:
                return ELApplication.getContext().getResources().getString(R.string.ajudante_cozinha_restaurante);
            case 46:
                return ELApplication.getContext().getResources().getString(R.string.barman_restaurante);
            case 48:
                return ELApplication.getContext().getResources().getString(R.string.atendente_restaurante);
            case 49:
                return ELApplication.getContext().getResources().getString(R.string.zelador_servicos_gerais);
            case 51:
                return ELApplication.getContext().getResources().getString(R.string.porteiro_servicos_gerais);
            case 54:
                return ELApplication.getContext().getResources().getString(R.string.copeira_servicos_gerais);
            case 55:
                return ELApplication.getContext().getResources().getString(R.string.jardineiro_servicos_gerais);
            case 58:
                return ELApplication.getContext().getResources().getString(R.string.aux_servicos_gerais);
            case 60:
                return ELApplication.getContext().getResources().getString(R.string.auxiliar_limpeza);
            case 61:
                return ELApplication.getContext().getResources().getString(R.string.domestica_limpeza);
            case 62:
                return ELApplication.getContext().getResources().getString(R.string.supervisor_limpeza);
            case 63:
                return ELApplication.getContext().getResources().getString(R.string.lavador_auto_limpeza);
            case 64:
                return ELApplication.getContext().getResources().getString(R.string.faxineiro_limpeza);
            case 66:
                return ELApplication.getContext().getResources().getString(R.string.operador_caixa_varejo);
            case 67:
                return ELApplication.getContext().getResources().getString(R.string.repositor_varejo);
            case 68:
                return ELApplication.getContext().getResources().getString(R.string.estoquista_varejo);
            case 69:
                return ELApplication.getContext().getResources().getString(R.string.caldeireiro_industrial);
            case 70:
                return ELApplication.getContext().getResources().getString(R.string.funileiro_industrial);
            case 71:
                return ELApplication.getContext().getResources().getString(R.string.fresador_industrial);
            case 72:
                return ELApplication.getContext().getResources().getString(R.string.entrega_transporte);
            case 73:
                return ELApplication.getContext().getResources().getString(R.string.aux_motorista_transporte);
            case 74:
                return ELApplication.getContext().getResources().getString(R.string.conferente_varejo);
            case 75:
                return ELApplication.getContext().getResources().getString(R.string.fiscal_varejo);
            case 76:
                return ELApplication.getContext().getResources().getString(R.string.balconista_varejo);
            case 77:
                return ELApplication.getContext().getResources().getString(R.string.acougueiro_varejo);
            case 78:
                return ELApplication.getContext().getResources().getString(R.string.confeitero_varejo);
            case 79:
                return ELApplication.getContext().getResources().getString(R.string.atendente_varejo);
            case 80:
                return ELApplication.getContext().getResources().getString(R.string.vigilante_servicos_gerais);
            case 81:
                return ELApplication.getContext().getResources().getString(R.string.aux_manutencao_servicos_gerais);
            case 82:
                return ELApplication.getContext().getResources().getString(R.string.motoboy_transporte);
            case 83:
                return ELApplication.getContext().getResources().getString(R.string.tecnico_telecon_servicos_gerais);
            case 84:
                return ELApplication.getContext().getResources().getString(R.string.operador_estacionamento_transporte);
            case 85:
                return ELApplication.getContext().getResources().getString(R.string.corretor_vendas);
            case 86:
                return ELApplication.getContext().getResources().getString(R.string.vendedor_externo_vendas);
            case 87:
                return ELApplication.getContext().getResources().getString(R.string.call_center_receptivo_telemarketing);
            case 88:
                return ELApplication.getContext().getResources().getString(R.string.cobranca_telemarketing);
            case 89:
                return ELApplication.getContext().getResources().getString(R.string.limpador_vidros_limpeza);
            case 91:
                return ELApplication.getContext().getResources().getString(R.string.farmaceutico_saude);
            case 92:
                return ELApplication.getContext().getResources().getString(R.string.atendente_farmacia_saude);
            case 93:
                return ELApplication.getContext().getResources().getString(R.string.varredeira_limpeza);
            case 94:
                return ELApplication.getContext().getResources().getString(R.string.feirante_varejo);
            case 95:
                return ELApplication.getContext().getResources().getString(R.string.padeiro_varejo);
            case 96:
                return ELApplication.getContext().getResources().getString(R.string.ajudante_padeiro_varejo);
            case 97:
                return ELApplication.getContext().getResources().getString(R.string.peixeiro_varejo);
            case 98:
                return ELApplication.getContext().getResources().getString(R.string.especialista_queijos_varejo);
            case 99:
                return ELApplication.getContext().getResources().getString(R.string.bombeiro_servicos_gerais);
            case 100:
                return ELApplication.getContext().getResources().getString(R.string.aux_logistica_transporte);
            case 101:
                return ELApplication.getContext().getResources().getString(R.string.sushiman_restaurante);
            case 102:
                return ELApplication.getContext().getResources().getString(R.string.pizzaiolo_restaurante);
            case 103:
                return ELApplication.getContext().getResources().getString(R.string.masseiro_restaurante);
            case 104:
                return ELApplication.getContext().getResources().getString(R.string.aux_hospitalar_saude);
            case 105:
                return ELApplication.getContext().getResources().getString(R.string.tratorista_transporte);
            // Context.getString resolves the same text as getResources().getString, so these two
            // branches behave like the others.
            case 234:
                return ELApplication.getContext().getString(R.string.banhista);
            case 235:
                return ELApplication.getContext().getString(R.string.tosador);
            default:
                return ELApplication.getContext().getResources().getString(R.string.call_center_telemarketing);
        }
    }

    /**
     * Positions 1 to 7 map to keys in order; position 0, negative positions and anything above 7
     * all return "none". Passing the result to getEducationSpinnerPosition gives back the same
     * position for 1 to 7, but position 0 comes back as 1.
     */
    public static String getEducationKeyFromSpinner(int position) {
        switch (position) {
            case 1:
                return "none";
            case 2:
                return "primary_initial";
            case 3:
                return "primary";
            case 4:
                return "secondary_incomplete";
            case 5:
                return "secondary_complete";
            case 6:
                return "higher_incomplete";
            case 7:
                return "higher_complete";
            default:
                return "none";
        }
    }

    /**
     * Returns 0 for null, for the empty string and for any key without a case, including keys such
     * as technical_degree_complete that getBlueCollarEducationName accepts. Matching is
     * case-sensitive, so "None" gives 0 while "none" gives 1.
     */
    public static int getEducationSpinnerPosition(String education_key) {
        if (education_key == null) {
            return 0;
        }
        // equalsIgnoreCase("") is true only for the empty string, so this branch is an emptiness
        // test.
        if (!education_key.equalsIgnoreCase("")) {
            switch (education_key) {
                case "none":
                // "any" shares position 1 with "none", so "any" does not survive a round trip: it
                // becomes 1 and getEducationKeyFromSpinner turns 1 into "none".
                case "any":
                    return 1;
                case "primary_initial":
                    return 2;
                case "primary":
                    return 3;
                case "secondary_incomplete":
                    return 4;
                case "secondary_complete":
                    return 5;
                case "higher_incomplete":
                    return 6;
                case "higher_complete":
                    return 7;
                default:
                    return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Returns the translated name of a blue-collar education key.
     *
     * @param key blue_collar key
     * @return translated blue collar
     */
    public static String getBlueCollarEducationName(String key) {
        // Unlike getEducationSpinnerPosition there is no null check, so key must be non-null or
        // equalsIgnoreCase throws NullPointerException. Fifteen keys are handled, covering the
        // seven spinner keys plus technical, postgraduate, master, PhD, bachelor and "any".
        if (!key.equalsIgnoreCase("")) {
            switch (key) {
                case "none":
                    return ELApplication.getContext().getResources().getString(R.string.education_none);
                case "primary_initial":
                    return ELApplication.getContext().getResources().getString(R.string.education_primary_initial);
                case "primary":
                    return ELApplication.getContext().getResources().getString(R.string.education_primary);
                case "secondary_incomplete":
                    return ELApplication.getContext().getResources().getString(R.string.education_secondary_incomplete);
                case "secondary_complete":
                    return ELApplication.getContext().getResources().getString(R.string.education_secondary_complete);
                case "technical_degree_incomplete":
                    return ELApplication.getContext().getResources().getString(R.string.education_technical_degree_incomplete);
                case "technical_degree_complete":
                    return ELApplication.getContext().getResources().getString(R.string.education_technical_degree_complete);
                case "higher_incomplete":
                    return ELApplication.getContext().getResources().getString(R.string.education_higher_incomplete);
                case "higher_complete":
                    return ELApplication.getContext().getResources().getString(R.string.education_higher_complete);
                case "higher_phd":
                    return ELApplication.getContext().getResources().getString(R.string.education_higher_phd);
                case "higher_master":
                    return ELApplication.getContext().getResources().getString(R.string.education_higher_master);
                case "higher_postgrad_incomplete":
                    return ELApplication.getContext().getResources().getString(R.string.education_higher_postgrad_incomplete);
                case "higher_postgrad_complete":
                    return ELApplication.getContext().getResources().getString(R.string.education_higher_postgrad_complete);
                case "any":
                    return ELApplication.getContext().getResources().getString(R.string.any);
                case "higher_bachelor_complete":
                    return ELApplication.getContext().getResources().getString(R.string.education_higher_bachelor_complete);
            }
        }

        // Reached for the empty string and for any key without a case, so callers get "" rather
        // than null when a key is unknown.
        return "";
    }

    // Maps a category or position id to the translated category name
    public static String getCategoryNameUsingWSCategoryOrPositionID(int id) {
        switch (id) {
            case 1:
            case 2:
            case 3:
            case 7:
            case 87:
            case 88:
                return ELApplication.getContext().getResources().getString(R.string.telemarketing);
            case 4:
            case 5:
            case 6:
            case 10:
            case 11:
            case 12:
                return ELApplication.getContext().getResources().getString(R.string.administrativo);
            case 13:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 85:
            case 86:
                return ELApplication.getContext().getResources().getString(R.string.vendas);
            case 14:
            case 24:
            case 26:
            case 27:
            case 30:
            case 32:
                return ELApplication.getContext().getResources().getString(R.string.construcao);
            case 15:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 69:
            case 70:
            case 71:
                return ELApplication.getContext().getResources().getString(R.string.industrial);
            case 16:
            case 40:
            case 41:
            case 42:
            case 72:
            case 73:
            case 82:
            case 84:
            case 100:
            case 105:
                return ELApplication.getContext().getResources().getString(R.string.transporte);
            case 17:
            case 43:
            case 44:
            case 45:
            case 46:
            case 48:
            case 101:
            case 102:
            case 103:
                return ELApplication.getContext().getResources().getString(R.string.restaurante);
            case 18:
            case 49:
            case 51:
            case 54:
            case 55:
            case 58:
            case 80:
            case 81:
            case 83:
            case 99:
                return ELApplication.getContext().getResources().getString(R.string.servicos_gerais);
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 89:
            case 93:
                return ELApplication.getContext().getResources().getString(R.string.limpeza);
            case 65:
            case 66:
            case 67:
            case 68:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
                return ELApplication.getContext().getResources().getString(R.string.varejo);
            case 90:
            case 91:
            case 92:
            case 104:
                return ELApplication.getContext().getResources().getString(R.string.saude);
            // 234 and 235 are the only position ids here above 105; they share the group of 200,
            // as in getPositionIdForFilter.
            case 200:
            case 234:
            case 235:
                return ELApplication.getContext().getString(R.string.cuidado_de_animais);
            default:
                return ELApplication.getContext().getResources().getString(R.string.telemarketing);
        }
    }

    // Maps a position id to the category id used by the filter
    public static int getPositionIdForFilter(int positionId) {
        // Each group returns its lowest listed id, which is also one of that group's case labels,
        // so feeding the result back returns the same value. Telemarketing positions 1, 2, 3, 7,
        // 87 and 88 have no case and reach the default 1. For example 72 gives 16, 235 gives 200,
        // 999 gives 0 and an unlisted 8 gives 1.
        switch (positionId) {
            case 4:
            case 5:
            case 6:
            case 10:
            case 11:
            case 12:
                return 4;
            case 13:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 85:
            case 86:
                return 13;
            case 14:
            case 24:
            case 26:
            case 27:
            case 30:
            case 32:
                return 14;
            case 15:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 69:
            case 70:
            case 71:
                return 15;
            case 16:
            case 40:
            case 41:
            case 42:
            case 72:
            case 73:
            case 82:
            case 84:
            case 100:
            case 105:
                return 16;
            case 17:
            case 43:
            case 44:
            case 45:
            case 46:
            case 48:
            case 101:
            case 102:
            case 103:
                return 17;
            case 18:
            case 49:
            case 51:
            case 54:
            case 55:
            case 58:
            case 80:
            case 81:
            case 83:
            case 99:
                return 18;
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 89:
            case 93:
                return 59;
            case 65:
            case 66:
            case 67:
            case 68:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
                return 65;
            case 90:
            case 91:
            case 92:
            case 104:
                return 90;
            case 200:
            case 234:
            case 235:
                return 200;
            // 999 is the value of INDEED_JOB_POSITION and INTERVIEW_WITHOUT_DATE; it gets 0, which
            // is not the id of any group.
            case 999:
                return 0;
            // Covers both the telemarketing positions and every id not listed, so a new position
            // id missing from this switch is filtered as telemarketing.
            default:
                return 1;
        }
    }

    /**
     * Matching is case-insensitive because the input is lower-cased first, so "PART_TIME" returns
     * the contract_list_parttime text. A null contract throws NullPointerException at toLowerCase;
     * an empty or unrecognized value returns the not-disclosed text.
     */
    public static String getContractString(String contract) {
        // Fetched once and reused in whichever branch is taken, rather than calling
        // ELApplication.getContext() in each return.
        final Context context = ELApplication.getContext();
        switch (contract.toLowerCase()) {
            case "regular":
                return context.getString(R.string.contract_list_regular);
            case "apprentice":
                return context.getString(R.string.contract_list_apprentice);
            case "internship":
                return context.getString(R.string.contract_list_internship);
            case "part_time":
                return context.getString(R.string.contract_list_parttime);
            case "autonomous":
                return context.getString(R.string.contract_list_autonomous);
            default:
                return context.getString(R.string.contract_list_not_disclosed);
        }
    }

    /**
     * Returns the display texts used as map keys, at most three of them, in HashMap iteration
     * order, which need not be the insertion order of br, en and es. A new array is built on each
     * call, so changing it does not affect the map.
     */
    public static String[] getLanguageKeysArray() {
        Set<String> keysSet = languagesMap.keySet();

        // Sized to the key set so toArray fills and returns this same array rather than allocating
        // another one.
        String[] array = new String[keysSet.size()];

        return keysSet.toArray(array);
    }

    /**
     * Returns null for any text that is not one of the keys, including a language label resolved
     * in a different language than the one active when the map was built.
     */
    public static String getLanguageValue(String key) {
        return languagesMap.get(key);
    }
}
